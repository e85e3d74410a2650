package com.sydedex.ads.api;

import android.content.Context;

import com.sydedex.ads.utils.Logger;

import java.util.Map;

/**
 * The library's event report: one log line per event, with its name and parameters.
 */
public class HippoReport {
    public static void sendCustomEvent(Context context, String eventName, Map<String, String> params) {
        Logger.i(eventName + " " + params);
    }
}
