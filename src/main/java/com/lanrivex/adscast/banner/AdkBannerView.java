/*
 * Banner container view with a thin horizontal progress bar on top and a BannerAdView below it.
 * Each constructor copies any XML colour attributes into the shared AdkConfig and then builds the
 * children. The style getters and setters read and write that shared config rather than fields of
 * this view, so every banner instance sees the same values. While the configured product id
 * differs from Config's, initView also stores the product's size list, registers new products with
 * the server and starts a slot strategy.
 */
package com.lanrivex.adscast.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.notify.ViewObserver;
import com.lanrivex.adscast.strategy.SlotStrategy;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.Config;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.utils.IdGenerator;
import com.lanrivex.adscast.utils.Profile;

/**
 * Banner广告显示控件，由顶部的ProgressBar和其下的BannerAdView组成
 */
public class AdkBannerView extends RelativeLayout {

    private BannerAdView adView = null;
    private ProgressBar progressBar = null;

    public AdkBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);
        initView(context);

    }

    public AdkBannerView(Context context) {
        super(context);
        initView(context);
    }

    public AdkBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initView(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        AdkConfig.getInstance().setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return AdkConfig.getInstance().getBackgroundColor();
    }

    public void setBackgroundTransparent(int alpha) {
        AdkConfig.getInstance().setBackgroundTransparent(alpha);
    }

    public int getBackgroundTransparent() {
        return AdkConfig.getInstance().getBackgroundTransparent();
    }

    public void setTextColor(int color) {
        AdkConfig.getInstance().setTextColor(color);
    }

    public int getTextColor() {
        return AdkConfig.getInstance().getTextColor();
    }

    public void setBannerSelectedColor(int color) {
        AdkConfig.getInstance().setSelectedColor(color);
    }

    public int getBannerSelectedColor() {
        return AdkConfig.getInstance().getSelectedColor();
    }

    public void setListener(AdkListener listener) {
        // Passing this view lets BannerAdView hand it to the AdkListener callbacks.
        adView.setListenerAndView(listener, this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    private void initView(Context context) {
        // Stores the context before any service or store below is used.
        AppContext.getInstance().setContext(context);

        // Birthday and gender are copied into the profile only when the host app set them.
        if (AdkConfig.getInstance().getBirthday() != null) {
            Profile.load().setBirthDate(AdkConfig.getInstance().getBirthday());
        }

        if (AdkConfig.getInstance().getGender() != null) {
            Profile.load().setGender(AdkConfig.getInstance().getGender());
        }

        // A height of zero or less means none was set; BannerSize then picks 36 or 72 from the
        // larger screen side.
        if (AdkConfig.getInstance().getAdHeight() <= 0) {
            AdkConfig.getInstance().setAdHeight(
                    BannerSize.getBannerHeight(DeviceIdentity.getInstance().getScreenWidth(),
                            DeviceIdentity.getInstance().getScreenHeight()));
        }

        // The registration block runs only while the configured product id differs from the id
        // held by Config.
        if (AdkConfig.getInstance().getProductId() != Config.getInstance()
                .getProductId()) {
            // Example: screen 480x800 with ad height 72 gives "480*72,480*800", since ad width is
            // the screen width.
            String sizeList = String.format("%d*%d,%d*%d",
                    AdkConfig.getInstance().getAdWidth(), AdkConfig
                            .getInstance().getAdHeight(),
                    DeviceIdentity.getInstance().getScreenWidth(),
                    DeviceIdentity.getInstance().getScreenHeight());

            AppContext.getInstance().initService();

            AdRegistry store = new AdRegistry();
            // A known product only gets its size list updated; a new product is saved and then
            // registered with the server.
            if (store.hasProduct(AdkConfig.getInstance().getProductId())) {
                AdProduct product = store.findProduct(AdkConfig.getInstance().getProductId());
                product.sizeList = sizeList;
                product.save();
            } else {
                store.saveProduct(AdkConfig.getInstance().getProductId(), sizeList);
                AdkReporter.getInstance().sendRegister(AdkConfig.getInstance().getProductId(), sizeList);
            }

            // Each strategy run gets a fresh id from IdGenerator.
            ViewObserver.runStrategy(new SlotStrategy(AdkConfig.getInstance().getProductId(), IdGenerator.nextId()));
        }

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(5000);
        // The bar is one tenth of the ad height, or 5 when that rounds to zero; ad height 72 gives
        // 7, and ad height 8 gives 5.
        progressBar.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT,
                AdkConfig.getInstance().getAdHeight() / 10 == 0 ? 5 : AdkConfig.getInstance().getAdHeight() / 10));
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        // Starts hidden; BannerAdView receives the bar reference below.
        progressBar.setVisibility(View.GONE);

        addView(progressBar);

        adView = new BannerAdView(context);
        adView.setProgressBar(progressBar);
        adView.setId(5001);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, AdkConfig.getInstance().getAdHeight());
        // The fixed ids 5000 and 5001 let the ad view be laid out directly below the bar.
        layoutParams.addRule(RelativeLayout.BELOW, progressBar.getId());
        addView(adView, layoutParams);
    }

    private static void loadAttributes(Context context, AttributeSet attrs) {
        // Attributes are looked up by name in the host app's package; an undeclared one yields id
        // 0 and is skipped.
        int id = context.getResources().getIdentifier("backgroundColor", "attr", context.getPackageName());
        if (id > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { id });
            if (ta != null && ta.getIndexCount() > 0) {
                // Unlike the other three attributes, the fallback here is the literal 1, not the
                // current config value.
                int color = ta.getColor(ta.getIndex(0), 1);
                AdkConfig.getInstance().setBackgroundColor(color);
            }
            ta.recycle();
        }

        id = context.getResources().getIdentifier("backgroundTransparent", "attr", context.getPackageName());
        if (id > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { id });
            if (ta != null && ta.getIndexCount() > 0) {
                int alpha = ta.getInt(ta.getIndex(0), AdkConfig.getInstance().getBackgroundTransparent());
                AdkConfig.getInstance().setBackgroundTransparent(alpha);
            }
            ta.recycle();
        }

        id = context.getResources().getIdentifier("textColor", "attr", context.getPackageName());
        if (id > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { id });
            if (ta != null && ta.getIndexCount() > 0) {
                int color = ta.getColor(ta.getIndex(0), AdkConfig.getInstance().getTextColor());
                AdkConfig.getInstance().setTextColor(color);
            }
            ta.recycle();
        }

        id = context.getResources().getIdentifier("selectedColor", "attr", context.getPackageName());
        if (id > 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { id });
            if (ta != null && ta.getIndexCount() > 0) {
                int color = ta.getColor(ta.getIndex(0), AdkConfig.getInstance().getSelectedColor());
                AdkConfig.getInstance().setSelectedColor(color);
            }
            ta.recycle();
        }
    }

}
