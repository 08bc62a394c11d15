package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in for the ironSource SDK class IronSourceBannerLayout: a plain FrameLayout, made by
 * IronSource.createBanner, that shows "Ad" once IronSource.loadBanner fills it.
 */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        // The size is not kept, so the layout never sizes itself to it.
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    void showAd() {
        TextView text = new TextView(getContext());
        text.setText("Ad");
        removeAllViews();
        addView(text);
    }
}
