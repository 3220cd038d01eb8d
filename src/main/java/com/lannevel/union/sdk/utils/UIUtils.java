package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UIUtils {

    /** Screen width in dp: pixels divided by the density. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** Screen height in pixels. */
    public static int getHeight(Context context) {
        // Pixels, unlike the width above.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
