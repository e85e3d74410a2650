package com.sydedex.ads.platform.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydedex.ads.bean.BannerPosition;
import com.sydedex.ads.listener.IAdsListener;

/**
 * Base of every ad platform adapter: the ad API that the library's callers use.
 */
public abstract class BaseAds {
    /**
     * Set by init; shared by all instances.
     */
    protected static Context sContext;

    /**
     * Holds the banner over the content of the Activity held in sContext; created by the first
     * loadBanner.
     */
    protected ViewGroup mRootView;
    protected int mWidth;
    protected int mHeight;

    public abstract void init(Context context, String appId, String appSecret, String appName);

    public abstract void showBanner(Activity activity, String hippoAdId, String placementId, BannerPosition position, IAdsListener listener);

    public abstract void hideBanner();

    /**
     * Keeps the requested size and, the first time, adds the root view over the activity's content.
     */
    public void loadBanner(String hippoAdsId, String placementId, int width, int height, IAdsListener listener) {
        mWidth = width;
        mHeight = height;
        if (mRootView == null) {
            mRootView = new LinearLayout(sContext);
            ((Activity) sContext).addContentView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public abstract void loadFullScreenVideo(String hippoAdsId, String placementId, IAdsListener listener);

    public abstract void showFullScreenVideo(Activity activity, String hippoAdsId, String placementId, IAdsListener listener);

    public abstract boolean isLoaded(String placementId);

    public abstract void loadInterstitial(String hippoAdId, String placementId, IAdsListener listener);

    public abstract void showInterstitial(Activity activity, String hippoAdId, String placementId, IAdsListener listener);

    public abstract void loadRewardVideo(String hippoAdsId, String placementId, IAdsListener listener);

    public abstract void showRewardVideo(Activity activity, String hippoAdsId, String placementId, IAdsListener listener);

    public abstract void setNativeExpressPosition(String hippoAdId, String placementId, int width, int height, IAdsListener listener);

    public abstract void showNativeExpressAd(Activity activity, String hippoAdId, String placementId, IAdsListener listener);

    public abstract void hideNativeExpressAd();
}
