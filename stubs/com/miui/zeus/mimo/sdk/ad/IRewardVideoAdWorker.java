/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();

    boolean isReady();
}
