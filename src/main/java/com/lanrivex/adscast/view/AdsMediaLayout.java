/*
 * Stacks an ImageView and a GifImageView over the same full area and shows a media file in one of
 * them while hiding the other. showMedia chooses the view by media type. A GIF is decoded by a
 * GifDecodeTask fed from a file stream, and any attached task is released before a new one is
 * started or a still image is shown.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.view.gif.GifDecodeTask;
import com.lanrivex.adscast.view.gif.GifImageView;
import com.lanrivex.adscast.view.gif.GifScaleType;

import java.io.FileInputStream;

/**
 * 媒体View布局
 */
public final class AdsMediaLayout extends ViewGroup {
	public ImageView imageView;
    private GifImageView gifView;

    public AdsMediaLayout(Context context) {
    	super(context);

    	setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
    	imageView = new ImageView(context);
        gifView = new GifImageView(context);
        // The display rect is set only when both screen dimensions are positive; otherwise
        // displayWidth and displayRect keep the GifImageView defaults.
        int w = DeviceIdentity.getInstance().getScreenWidth();
        int h = DeviceIdentity.getInstance().getScreenHeight();
        GifScaleType scaleType = GifScaleType.COVER;
		if (w>0 && h>0) {
			gifView.displayWidth = w;
			gifView.displayRect = new Rect();
			gifView.displayRect.left = gifView.displayRect.top = 0;
			gifView.displayRect.right = w;
			gifView.displayRect.bottom = h;
        }
        // COVER is applied only while no decode task is attached.
        if (gifView.decodeTask==null)
        	gifView.scaleType = scaleType;

        // The GIF view is added last, so it draws above the image view when both are visible.
        addView(imageView);
        addView(gifView);
	}

    @Override
	protected final void onLayout(boolean p_changed, int p_left, int p_top,
			int p_right, int p_bottom) {
    	// Both children get the same bounds, so only their visibility decides which one is seen.
    	gifView.layout(p_left, p_top, p_right, p_bottom);
		imageView.layout(p_left, p_top, p_right, p_bottom);
	}

	/**
     * 展示多媒体
     *
     * @param p_mediaPath  多媒体路径
     * @param p_type       媒体类型
     */
    public final void showMedia(String p_mediaPath, int p_type) {
        // A null path, or a type other than 0, 2, 3, 4 or 5, changes nothing.
        if (p_mediaPath != null) {
            switch (p_type) {
                // 以ImageView展示
                case 0:
                case 2:
                case 3:
                case 5:
                    gifView.setVisibility(View.INVISIBLE);
                    // Releasing here leaves no decode task attached to the hidden GIF view.
                    if (gifView.decodeTask!=null) {
                        gifView.decodeTask.release();
                        gifView.decodeTask = null;
                    }
                    imageView.setVisibility(View.VISIBLE);
                    if (p_mediaPath != null){
                        imageView.setImageBitmap(BitmapFactory.decodeFile(p_mediaPath));
                    }
                    break;
                // 以GIF动画展示
                case 4:
                    imageView.setVisibility(View.INVISIBLE);
                    try {
                    	// If the file cannot be opened, the exception is caught and printed; the
                    	// image view is already hidden, and the GIF view keeps its previous
                    	// visibility and task.
                    	FileInputStream stream = new FileInputStream(p_mediaPath);
                    	gifView.setVisibility(View.VISIBLE);
                    	if (gifView.decodeTask!=null) {
							gifView.decodeTask.release();
							gifView.decodeTask = null;
						}
                    	// The new task gets the open stream and the view to draw into; start()
                    	// begins decoding.
                    	gifView.decodeTask = new GifDecodeTask(stream, gifView);
                    	gifView.decodeTask.start();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                	break;
                default:
                    break;
            }
        }
    }
}
