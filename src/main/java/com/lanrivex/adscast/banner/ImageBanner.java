/*
 * Renders an image banner. The constructor paints either the ad's cached image or a bundled
 * default into the base bitmap, and loads a logo sized to the banner height. draw copies that
 * bitmap onto the view canvas with the configured alpha, then adds the logo and border.
 * drawOverlay does the same and finishes with the selected-colour tint. Load failures are only
 * logged and leave adImage null, so both draw methods then paint nothing.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrivex.adscast.AdsItemHolder;
import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AdResource;

public final class ImageBanner extends BaseBanner {

	private Bitmap adImage = null;
	private Bitmap logoImage = null;

	public ImageBanner(Rect bounds, AdsItemHolder ad) {
		super(bounds, ad);
		
		// A null holder means no campaign was selected, so the bundled placeholder is shown.
		if (ad == null) {
			loadDefaultImage();
		}
		else {
			loadAdImage();
		}
		
		try {
			// Heights below 72 use the 36-pixel logo, matching the two heights BannerSize
			// produces.
			if (this.bounds.height() < 72) {
				this.logoImage = MyAdkResourceManager.loadImage("Miidilogo36.png");
			} else {
				this.logoImage = MyAdkResourceManager.loadImage("Miidilogo72.png");
			}
			if (logoImage == null) {
				throw new Exception("get resource  Miidilogo36.png failed");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Override
	public final void draw(Canvas canvas) {
		// Also returns early when the canvas has zero width or height.
		if (adImage == null || canvas.getWidth() == 0 || canvas.getHeight() == 0) {
			return;
		}
		
		Paint bitPaint = null;
		
		// At full opacity 255 the bitmap is drawn with a null paint; lower values draw it with
		// that alpha.
		if (AdkConfig.getInstance().getBackgroundTransparent() < 255) {
			bitPaint = new Paint();
			bitPaint.setAlpha(AdkConfig.getInstance().getBackgroundTransparent());
		}
		
		canvas.drawBitmap( getBitmap(), 0, 0, bitPaint);

		drawLogo(canvas);
		drawBorder(canvas);
	}

	@Override
	public final void drawOverlay(Canvas canvas) {
		if (adImage == null) {
			return;
		}

		Paint bitPaint = null;
		if (AdkConfig.getInstance().getBackgroundTransparent() < 255) {
			bitPaint = new Paint();
			bitPaint.setAlpha(AdkConfig.getInstance().getBackgroundTransparent());
		}
		
		canvas.drawBitmap(getBitmap(), 0, 0, bitPaint);

		drawLogo(canvas);
		drawBorder(canvas);
		// The tint covers the whole canvas, including the logo and border drawn just before.
		canvas.drawColor(AdkConfig.getInstance().getSelectedColor());

	}

	private void drawLogo(Canvas canvas) {
		if (logoImage != null) {
			// The logo is right-aligned and vertically centred; bounds 480x72 with a 60x40 logo
			// place it at x 420, y 16.
			int width = this.bounds.width() - logoImage.getWidth();
			int height = (this.bounds.height() - logoImage.getHeight()) /2;
			canvas.drawBitmap(logoImage, width, height, null);
		}
	}

	private boolean loadAdImage() {
		adImage = null;

		try {

			AdCampaign campaign = this.ad.getItem();
			AdResourceList resourceList = AdFormStore.loadPolicy(campaign.productId, campaign.groupId, campaign.resourceId);

			// An image is read only once the resource list reports a loaded item.
			if (resourceList.hasLoadedItem()) {
				
				// pick up a image (not js)
				AdResource resource = null;
				for( AdResource item : resourceList.items ) {
					// The first resource with size kind 1 is taken; items of other kinds are
					// skipped.
					if (item.getSizeKind() == 1) {
						resource = item;
						break;
					}
				}
				
				if (resource != null) {
					// The file is read from the product's cache path at the resource's position.
					adImage = BitmapFactory.decodeFile(AdResourceList.cachePath(campaign.productId, resource.position));
					if (adImage == null) {
						throw new Exception("read image failed");
					}

					// Scales the whole image into the banner bounds on the base bitmap.
					canvas.drawBitmap(adImage, new Rect(0, 0, adImage.getWidth(), adImage.getHeight()), this.bounds, paint);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Returns true even on failure; the draw methods rely on adImage being non-null instead.
		return true;
	}

	private boolean loadDefaultImage() {
		try {
			if (this.bounds.height() < 72) {
				adImage = MyAdkResourceManager.loadImage("adpoohad36.png");
			} else {
				adImage = MyAdkResourceManager.loadImage("adpoohad72.png");
			}
			if (adImage == null) {
				throw new Exception("get resource  adpoohad.png failed");
			}
			canvas.drawBitmap(adImage, new Rect(0, 0, adImage.getWidth(), adImage.getHeight()), this.bounds, paint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

}
