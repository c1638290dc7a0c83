/*
 * Feeds AdViewFull's bitmap list to a Gallery, one ImageView for each position.
 */
package com.selrafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

final class GalleryAdapter extends BaseAdapter {
	
	final AdViewFull fullView; 

	public GalleryAdapter(AdViewFull adviewFull,Context context) {
		fullView = adviewFull;
		this.context = context;
	}

	private Context context;

	@Override
	public final int getCount() {
		// Reads the list through fullView on each call, so the count follows its current size.
		return fullView.images.size();
	}

	@Override
	public final Object getItem(int position) {

		// The item is the position number itself, not the bitmap.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call builds a new ImageView; FIT_XY stretches the
		// bitmap to fill the whole cell.
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap((Bitmap)fullView.images.get(position));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return imageView;
	}

}
