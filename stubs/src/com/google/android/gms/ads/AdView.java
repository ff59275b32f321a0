// Stand-in for Google Mobile Ads, which no registry here serves: an empty view of the ad's size
// that takes its place in the banner frame and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Only takes a minimum size in pixels here; Google's AdView also shows ads.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.width * density));
        setMinimumHeight(Math.round(adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignored here; Google's fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
