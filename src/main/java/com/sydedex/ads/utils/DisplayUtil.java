package com.sydedex.ads.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /**
     * The screen's width (x) and height (y) in pixels.
     */
    public static Point getScreenMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
