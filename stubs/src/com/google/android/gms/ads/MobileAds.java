// Stand-in for Google Mobile Ads, which no registry here serves: initialising it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Does nothing, unlike Google's, which starts the ads SDK.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
