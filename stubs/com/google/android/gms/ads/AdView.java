// Stand-in for the ad service's banner view (the ad SDK is not served here and ads are not
// rebuilt). It inflates from the layout, shows nothing and only keeps the request it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /** True from loadAd until destroy. */
    public boolean isLoading() {
        // The real AdView turns false once the ad finishes loading.
        return request != null;
    }

    public void destroy() {
        request = null;
    }
}
