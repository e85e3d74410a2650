/*
 * Creates one XiaoMiAds per Activity, initializes it with the Activity itself as context, then
 * requests a banner, a full-screen video and a reward video, passing itself as listener to each.
 * The loads are issued right after init without waiting for its answer. Each hippoAdsLoaded picks
 * the show call from the adType string, so every ad is displayed as soon as it loads.
 */
package com.sydedex.ads.example;

import android.app.Activity;
import android.os.Bundle;

import com.sydedex.ads.bean.BannerPosition;
import com.sydedex.ads.listener.IAdsListener;
import com.sydedex.ads.platform.XiaoMiAds;

/**
 * An app's part: inits the platform, loads a banner, a full-screen video and a reward video, and
 * shows each one as it is loaded. Every callback is printed on a line of its own.
 */
public class ExampleActivity extends Activity implements IAdsListener {
    private final XiaoMiAds mAds = new XiaoMiAds();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be an Activity: BaseAds.loadBanner casts the stored context to Activity
        // to add the banner root.
        mAds.init(this, "example-app-id", "example-app-secret", "Example");
        mAds.loadBanner("banner-1", "banner-placement", 600, 90, this);
        mAds.loadFullScreenVideo("fullscreen-1", "fullscreen-placement", this);
        mAds.loadRewardVideo("reward-1", "reward-placement", this);
    }

    @Override
    public void hippoAdsLoaded(String hippoAdId, String adType) {
        System.out.println("hippoAdsLoaded " + adType + " " + hippoAdId);
        // Only the banner and full-screen types are tested here; every other type, in this
        // Activity only "rewardVideo", takes the last branch. The tests check that closing a
        // full-screen or reward video loads it again, so each close brings a new loaded callback
        // and a new show.
        if ("banner".equals(adType)) {
            mAds.showBanner(this, hippoAdId, "banner-placement", BannerPosition.BOTTOM, this);
        } else if ("fullScreenVideo".equals(adType)) {
            mAds.showFullScreenVideo(this, hippoAdId, "fullscreen-placement", this);
        } else {
            mAds.showRewardVideo(this, hippoAdId, "reward-placement", this);
        }
    }

    @Override
    public void hippoAdsShown(String hippoAdId, String adType) {
        System.out.println("hippoAdsShown " + adType + " " + hippoAdId);
    }

    @Override
    public void hippoAdsClicked(String hippoAdId, String adType) {
        System.out.println("hippoAdsClicked " + adType + " " + hippoAdId);
    }

    @Override
    public void hippoAdsClosed(String hippoAdId, String adType, String extra) {
        System.out.println("hippoAdsClosed " + adType + " " + hippoAdId + " " + extra);
    }

    @Override
    public void hippoAdsVideoComplete(String hippoAdId, String adType, String extra) {
        System.out.println("hippoAdsVideoComplete " + adType + " " + hippoAdId + " " + extra);
    }

    @Override
    public void hippoAdsError(String hippoAdId, String adType, int errCode, String message) {
        System.out.println("hippoAdsError " + adType + " " + hippoAdId + " " + errCode + " " + message);
    }
}
