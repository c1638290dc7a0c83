package com.lanrivex.adscast.view.gif;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.lanrivex.adscast.view.AdsMediaLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen ad's animated GIF (media type 4): the view shows each frame in turn, as the JDK decodes it. */
@RunWith(RobolectricTestRunner.class)
public class GifDecodeTaskTest {

    @Test
    public void showsEveryFrameOfTheAnimatedGif() throws Exception {
        File gif = new File("example/input/adscast/sale-full.gif");
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        List<BufferedImage> expected = List.of(reader.read(0), reader.read(1));

        AdsMediaLayout layout = new AdsMediaLayout(RuntimeEnvironment.getApplication());
        layout.showMedia(gif.getPath(), 4);
        GifImageView view = (GifImageView) layout.getChildAt(1);
        Set<Integer> seen = new HashSet<>();
        for (long end = System.currentTimeMillis() + 5000; seen.size() < 2; Thread.sleep(10)) {
            assertTrue("frames seen: " + seen, System.currentTimeMillis() < end);
            Bitmap frame = view.frame;
            for (int i = 0; frame != null && i < 2; i++)
                if (same(expected.get(i), frame)) seen.add(i);
        }
        view.decodeTask.release();
        assertNull(view.frame);
    }

    private static boolean same(BufferedImage img, Bitmap frame) {
        if (img.getWidth() != frame.getWidth() || img.getHeight() != frame.getHeight()) return false;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) | 0xFF000000) != frame.getPixel(x, y)) return false;
        return true;
    }
}
