/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new PlaceholderAdWorker(context, container, listener, null);
    }

    /** The reward video is shown over the Activity it is made with. */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String placementId, AdType type) {
        ViewGroup container = context instanceof Activity
                ? (ViewGroup) ((Activity) context).getWindow().getDecorView() : null;
        return new PlaceholderAdWorker(context, container, null, placementId);
    }
}
