/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String placementId);

    void loadAndShow(String placementId);

    void show();

    boolean isReady();
}
