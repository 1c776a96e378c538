/*
 * Starts the to_middle animation, loaded from resources, on the given view.
 */
package com.norberen.photomemolite;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class Fx {

    /** Plays the to_middle animation on the view. */
    public static void to_middle(Context ctx, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.to_middle));
    }
}
