// Stand-in for the ad service's AdListener (the ad SDK is not served): told when an ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
