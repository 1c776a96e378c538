// Stand-in for the ad service's request (the ad SDK is not served here and ads are not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
