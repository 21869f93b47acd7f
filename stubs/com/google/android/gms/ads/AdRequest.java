// Stand-in for the ad service's AdRequest (the ad SDK is not served): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
}
