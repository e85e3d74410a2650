/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static volatile boolean sReady;

    /** The stand-in has nothing to update. */
    public static void setEnableUpdate(boolean enable) {
    }

    /** Answers later, on the main looper: an empty appId fails, any other makes the SDK ready. */
    public static void init(Context context, final String appId, String appKey, String appToken,
                            final IMimoSdkListener listener) {
        sReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            sReady = appId != null && !appId.isEmpty();
            if (sReady) {
                listener.onSdkInitSuccess();
            } else {
                listener.onSdkInitFailed();
            }
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }
}
