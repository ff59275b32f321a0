/*
 * Application subclass that, when the process starts, initializes the Mobile Ads SDK with the
 * App_id string and then registers Crashlytics through Fabric.
 */
package com.midevex.flashlightcamera;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application
{

    @Override
    public void onCreate()
    {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.App_id));
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
