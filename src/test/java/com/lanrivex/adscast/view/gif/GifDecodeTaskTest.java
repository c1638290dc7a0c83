package com.lanrivex.adscast.view.gif;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A GIF written by the JDK's encoder decodes to the same pixels and reaches the view. */
@RunWith(RobolectricTestRunner.class)
public class GifDecodeTaskTest {

    @Test
    public void decodesLzwFrameIntoTheView() throws Exception {
        int w = 37, h = 23;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, ((x * 7) % 4 == 0 ? 0xFF0000 : 0) | ((x + y) % 3 == 0 ? 0x00FF00 : 0) | (y % 5 == 0 ? 0xFF : 0));
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(img, "gif", gif));

        GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
        GifDecodeTask task = new GifDecodeTask(new ByteArrayInputStream(gif.toByteArray()), view);
        task.start();
        task.join(5000);

        Bitmap frame = view.frame;
        assertNotNull(frame);
        assertEquals(w, frame.getWidth());
        assertEquals(h, frame.getHeight());
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                assertEquals("pixel " + x + "," + y, img.getRGB(x, y) | 0xFF000000, frame.getPixel(x, y));
        task.release();
        assertNull(view.frame);
    }
}
