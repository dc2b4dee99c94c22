// Stand-in for the ad service's full-screen ad, which is not rebuilt here: it fetches no ad; a load
// reports to the listener, on the main thread after the call returns, that the ad loaded, and
// show() reports that the ad opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
