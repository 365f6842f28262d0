/*
 * Wraps the screen's display metrics to give pixel and dp sizes, density buckets, dp/pixel
 * conversion and a tablet check.
 */
package com.syrefen.multimino;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

class Device {
    /**
     * Static, so each new Device overwrites the metrics that all instances read.
     */
    private static DisplayMetrics displayMetrics;
    private Context context;

    Device(Context context) {
        this.context = context;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * dp = pixels / density; for example, 1920 px at density 3.0 gives 640 dp.
     */
    float getDpHeight() {
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    float getDpWidth() {
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    int getWidth() {
        return displayMetrics.widthPixels;
    }

    int getHeight() {
        return displayMetrics.heightPixels;
    }

    float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dip at density 1.5 gives 15.5, so 15.
     */
    int DipToPix(int dip) {
        float scale = getDensity();
        return (int) ((dip * scale) + 0.5f);
    }

    int PixToDip(int pix) {
        float scale = getDensity();
        return (int) ((pix - 0.5f) / scale);
    }

    boolean isXHDPI() {
        return (DisplayMetrics.DENSITY_XHIGH == displayMetrics.densityDpi);
    }

    boolean isHDPI() {
        return (DisplayMetrics.DENSITY_HIGH == displayMetrics.densityDpi);
    }

    boolean isMDPI() {
        return (DisplayMetrics.DENSITY_MEDIUM == displayMetrics.densityDpi);
    }

    boolean isLDPI() {
        return (DisplayMetrics.DENSITY_LOW == displayMetrics.densityDpi);
    }

    /**
     * True for the large and xlarge size classes, since those values sort above small and normal.
     */
    boolean isTablet() {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
