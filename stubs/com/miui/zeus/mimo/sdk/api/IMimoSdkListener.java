/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
