/*
 * Adapts the MiMo ad SDK to the BaseAds interface for banner, rewarded video and full-screen video
 * ads, and reports load, click, show and close events through HippoReport and one shared
 * IAdsListener. init must run first: it records whether the SDK classes are present, and every
 * load and show method returns at once when they are not. Load methods create SDK workers, keep
 * them in fields or static maps keyed by placement id, and poll every 5 seconds until the SDK is
 * ready. The inner listener classes forward SDK callbacks, drop or keep workers, and schedule
 * reloads after a close or a failure, while show methods act only on workers already held.
 */
package com.sydedex.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydedex.ads.api.HippoReport;
import com.sydedex.ads.bean.BannerPosition;
import com.sydedex.ads.listener.IAdsListener;
import com.sydedex.ads.platform.base.BaseAds;
import com.sydedex.ads.utils.ClassUtil;
import com.sydedex.ads.utils.DisplayUtil;
import com.sydedex.ads.utils.Logger;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class XiaoMiAds extends BaseAds {
    /**
     * Shared by every ad type and every instance: each load or show call that stores a listener
     * replaces it, so callbacks for any ad go to whichever listener was stored last.
     */
    private static IAdsListener sAdsListener;

    // Banner记录加载的广告
    private static Map<String, IAdWorker> sLoadedBannerAd;
    /**
     * Reward video workers by placement id; a new load for the same id replaces the entry, and
     * onVideoStart removes it once playback begins.
     */
    private static Map<String, IRewardVideoAdWorker> sRewardVideoAdWorker;
    /**
     * Full-screen video workers by placement id; entries stay after showing and are overwritten
     * when the ad is reloaded after a close or a failure. Like the other maps, it is created on
     * first use as a ConcurrentHashMap.
     */
    private static Map<String, IAdWorker> sFullScreenVideoAdWorker;

    /**
     * Worker from the most recent loadBanner that found the SDK ready; showBanner needs it
     * non-null, and the banner listener copies it into sLoadedBannerAd on load.
     */
    private IAdWorker mBannerAdWorker;
    /**
     * Container the banner worker renders into; showBanner attaches it to mRootView with
     * screen-scaled layout params.
     */
    private LinearLayout mLinearLayout;

    /**
     * Set only by init when the MiMo classes are found; while false, every load and show method
     * logs and returns.
     */
    private static boolean isXiaomiSDKExist = false;
    /**
     * Set by the init failure callback; the pending 5-second readiness retries check it and stop
     * rescheduling once it is true.
     */
    private static boolean isXiaomiSDKInitFailed = false;


    public XiaoMiAds() {
        super();
    }

    @Override
    public void init(Context context, final String appId, final String appSecret, final String appName) {
        // Checks by class name before touching MimoSdk, so a build without the SDK only logs and
        // leaves isXiaomiSDKExist false.
        if(!ClassUtil.classExist("com.miui.zeus.mimo.sdk.MimoSdk")) {
            Logger.w("XiaoMiAds init error: xiaomi-sdk is not exist!");
            return;
        }

        isXiaomiSDKExist = true;
        // Stored for workers and reports; the banner readiness retry can post to the UI thread
        // only when this context is an Activity.
        sContext = context;
        Logger.d("XiaoMiAds set context success!");

        // 关闭自动更新功能
        MimoSdk.setEnableUpdate(false);

        // Initialization reports back through this callback; until the SDK reports ready, the load
        // methods take their timer retry path instead of creating workers.
        MimoSdk.init(sContext, appId, appSecret, appName, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                // 初始化成功
                Logger.i("XiaoMiAds init success：appId=" + appId + ", appName=" + appName);
            }

            @Override
            public void onSdkInitFailed() {
                // 初始化失败
                Log.e("hippo_sdk","HippoSDK XiaoMiAds init failed：appId=" + appId + ", appName=" + appName);
                // 初始化失败后不再重试加载
                isXiaomiSDKInitFailed = true;
            }
        });
    }

    @Override
    public void showBanner(Activity activity, String hippoAdId, String placementId, BannerPosition position, IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("showBanner xiaomi sdk is not exist!");
            return;
        }

        // The root view is cleared before the checks, so even a call without a loaded worker
        // removes any banner shown earlier.
        mRootView.removeAllViews();

        // Both are set by loadBanner only when the SDK was ready; before that there is nothing to
        // attach.
        if ((mBannerAdWorker == null) || (mLinearLayout == null)) {
            return;
        }
        Logger.d("Xiaomi showBanner. ");

        try {
            Point screenMetrics = DisplayUtil.getScreenMetrics(activity);
            double width = screenMetrics.x;
            // Keeps the stored banner aspect ratio at full screen width; the 1.0 factor forces
            // floating-point division, since integer mHeight / mWidth would give 0 for a wide
            // banner. Example: mWidth 640, mHeight 100, screen width 1080 gives 100.0 / 640 * 1080
            // = 168.75, cast to 168 pixels.
            int height = (int) (mHeight * 1.0 / mWidth * width);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, height);

            Logger.v("height:" + screenMetrics.y  + ", width:"+screenMetrics.x + ",width / height = " + width / height);

            // Any position other than TOP, null included, places the banner at the bottom.
            if (BannerPosition.TOP.equals(position)) {
                params.gravity = Gravity.TOP;
            } else {
                Logger.v("It is phone height：" + height);
                params.gravity = Gravity.BOTTOM;
            }

            params.setMargins(0, 0, 0, 0);

            // mLinearLayout was handed to the worker in loadBanner, so whatever the worker
            // rendered into it shows once it is attached and the root becomes visible.
            mRootView.addView(mLinearLayout, params);
            mRootView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Layout errors are only logged; the caller gets no listener callback.
            Log.e("hippo_sdk","Xiaomi showBanner error:" + e.getMessage());
        }
    }

    @Override
    public void hideBanner() {
        if(!isXiaomiSDKExist) {
            Logger.w("hideBanner xiaomi sdk is not exist!");
            return;
        }

        if (mRootView != null) {
            Logger.d("Xiaomi hideBanner. ");

            // Only detaches the views; mBannerAdWorker, mLinearLayout and the sLoadedBannerAd
            // entry are kept, so a later showBanner can attach the same container again.
            mRootView.removeAllViews();
        }
    }

    @Override
    public void loadBanner(final String hippoAdsId, final String placementId, final int width, final int height, final IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("loadBanner xiaomi sdk is not exist!");
            return;
        }

        // Runs before the readiness check, so it is repeated on every 5-second retry as well.
        super.loadBanner(hippoAdsId, placementId, width, height, listener);
        sAdsListener = listener;

        try {
            if (MimoSdk.isSdkReady()) {
                Logger.d("Xiaomi loadBanner. ");
                // A new container and worker replace the previous ones on every call; the listener
                // captures this call's ids for reporting and for its own retries.
                mLinearLayout = new LinearLayout(sContext);
                mBannerAdWorker = AdWorkerFactory.getAdWorker(sContext, mLinearLayout,
                        new MimoSdkBannerListener(hippoAdsId, placementId), AdType.AD_BANNER);

                // Hidden while the worker loads; showBanner sets it back to VISIBLE after
                // attaching the container.
                mRootView.setVisibility(View.INVISIBLE);

                // Load and display are requested together; the result arrives in
                // MimoSdkBannerListener.onAdLoaded or onAdFailed.
                mBannerAdWorker.loadAndShow(placementId);
            } else {
                Logger.d("Xiaomi loadBanner sdk is ready: false");
                // Each wait uses its own Timer, cancelled inside its task so the timer thread ends
                // after the single run.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // The retry creates views, so it is posted to the UI thread; without an
                        // Activity context the polling stops here and no banner is loaded.
                        if (sContext instanceof Activity) {
                            ((Activity) sContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 初始化失败后不再重试加载
                                    if(!isXiaomiSDKInitFailed) {
                                        loadBanner(hippoAdsId, placementId, width, height, listener);
                                    }
                                }
                            });
                        } else {
                            Logger.w("Xiaomi loadBanner error: sContext is not Activity");
                        }
                    }
                };
                // Polls every 5 seconds by calling loadBanner again, which reschedules itself
                // until the SDK is ready or init has failed.
                timer.schedule(timerTask, 5000);
            }
        } catch (Exception e) {
            Logger.w("Xiaomi loadBanner error:" + e.getMessage());
        }
    }

    @Override
    public void loadFullScreenVideo(final String hippoAdsId, final String placementId, final IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("loadFullScreenVideo xiaomi sdk is not exist!");
            return;
        }

        try {
            if (MimoSdk.isSdkReady()) {
                // The worker is bound to the Activity's decor view, so a non-Activity context only
                // logs an error and loads nothing.
                if (sContext instanceof Activity) {
                    Activity a = (Activity) sContext;
                    sAdsListener = listener;

                    Logger.d("Xiaomi loadFullScreenVideo. ");
                    IAdWorker worker = AdWorkerFactory.getAdWorker(sContext, (ViewGroup) a.getWindow().getDecorView(),
                            new MimoSdkFullScreenVideoListener(hippoAdsId, placementId), AdType.AD_INTERSTITIAL);

                    if (sFullScreenVideoAdWorker == null) {
                        sFullScreenVideoAdWorker = new ConcurrentHashMap<>();
                    }
                    // A second load for the same placement id overwrites the earlier worker.
                    sFullScreenVideoAdWorker.put(placementId, worker);

                    // Only loads; showFullScreenVideo calls show() later, and
                    // MimoSdkFullScreenVideoListener reports the result.
                    worker.load(placementId);
                } else {
                    Logger.e("Xiaomi Load loadFullScreenVideo failed: Context is not Activity");
                }

            } else {
                Logger.d("Xiaomi loadFullScreenVideo sdk is ready: false");
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // 初始化失败后不再重试加载
                        if(!isXiaomiSDKInitFailed) {
                            // Unlike the banner retry, this one runs directly on the timer thread
                            // without posting to the UI thread.
                            loadFullScreenVideo(hippoAdsId, placementId, listener);
                        }
                    }
                };
                timer.schedule(timerTask, 5000);
            }
        } catch (Exception e) {
            // Failures here are only logged, with the exception's cause; no listener callback is
            // made.
            Log.e("hippo_sdk","Xiaomi loadFullScreenVideo error:" + e.getMessage(), e.getCause());
        }
    }

    @Override
    public void showFullScreenVideo(Activity activity, String hippoAdsId, String placementId, IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("showFullScreenVideo xiaomi sdk is not exist!");
            return;
        }

        sAdsListener = listener;
        // The listener is stored first, but without a worker for this placement id nothing is
        // shown and no callback follows.
        if ((sFullScreenVideoAdWorker != null) && sFullScreenVideoAdWorker.containsKey(placementId)) {
            Logger.d("Xiaomi showFullScreenVideo.");
            try {
                IAdWorker worker = sFullScreenVideoAdWorker.get(placementId);
                // The worker stays in the map after show; the reload in onAdDismissed replaces it.
                worker.show();
            } catch (Exception e) {
                Log.e("hippo_sdk","Xiaomi showFullScreenVideo error:" + e.getMessage(), e.getCause());
            }
        }
    }

    @Override
    public boolean isLoaded(String placementId) {
        // Has no SDK presence check; without the SDK no map is ever created, so every branch falls
        // through to false.
        boolean isReady = false;
        try {
            // Maps are checked in the order reward, banner, full-screen, and the first holding the
            // id decides even if its worker is not ready; for example an id in both the reward and
            // banner maps with an unready reward worker returns false.
            if ((sRewardVideoAdWorker != null) && sRewardVideoAdWorker.containsKey(placementId)) {
                IRewardVideoAdWorker worker = sRewardVideoAdWorker.get(placementId);
                isReady = worker.isReady();
                Logger.v("XiaoMiAds isLoaded placementId:" + placementId + ", " + isReady);
                return isReady;
            } else if ((sLoadedBannerAd != null) && sLoadedBannerAd.containsKey(placementId)) {
                IAdWorker worker = sLoadedBannerAd.get(placementId);
                isReady = worker.isReady();
                Logger.v("XiaoMiAds isLoaded placementId:" + placementId + ", " + isReady);
                return isReady;
            } else if ((sFullScreenVideoAdWorker != null) && sFullScreenVideoAdWorker.containsKey(placementId)) {
                IAdWorker worker = sFullScreenVideoAdWorker.get(placementId);
                isReady = worker.isReady();
                Logger.v("XiaoMiAds isLoaded placementId:" + placementId + ", " + isReady);
                return isReady;
            } else {
                Logger.v("XiaoMiAds isLoaded placementId:" + placementId + ", false");
                return false;
            }
        } catch (Exception e) {
            // Any exception from a worker counts as not loaded.
            Logger.v("XiaoMiAds isLoaded placementId:" + placementId + ", false");
            return false;
        }
    }

    /**
     * Only checks for the SDK and logs; no worker is created or stored for interstitials.
     */
    @Override
    public void loadInterstitial(String hippoAdId, String placementId, IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("loadInterstitial xiaomi sdk is not exist!");
            return;
        }
        Logger.d("Xiaomi loadInterstitial. ");
    }

    /**
     * Likewise only logs; nothing is shown.
     */
    @Override
    public void showInterstitial(Activity activity, String hippoAdId, String placementId, IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("showInterstitial xiaomi sdk is not exist!");
            return;
        }
        Logger.d("Xiaomi showInterstitial. ");
    }

    @Override
    public void loadRewardVideo(final String hippoAdsId, final String placementId, final IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("loadRewardVideo xiaomi sdk is not exist!");
            return;
        }

        try {
            if (MimoSdk.isSdkReady()) {
                sAdsListener = listener;
                Logger.d("Xiaomi loadRewardVideo. ");
                // Reward workers are bound to the placement id at creation, so load() below takes
                // no argument, unlike the banner and full-screen workers.
                IRewardVideoAdWorker worker = AdWorkerFactory.getRewardVideoAdWorker(sContext,
                        placementId, AdType.AD_REWARDED_VIDEO);
                if (sRewardVideoAdWorker == null) {
                    sRewardVideoAdWorker = new ConcurrentHashMap<>();
                }
                // Stored before loading, so isLoaded reports this worker's isReady() meanwhile; an
                // older worker for the same id is replaced.
                sRewardVideoAdWorker.put(placementId, worker);

                // The listener is attached before load() so the load result reaches
                // MimoSdkRewardVideoListener.
                worker.setListener(new MimoSdkRewardVideoListener(hippoAdsId, placementId));
                worker.load();
            } else {
                Logger.d("Xiaomi loadRewardVideo sdk is ready: false");
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // 初始化失败后不再重试加载
                        if(!isXiaomiSDKInitFailed) {
                            // Like the full-screen retry, this runs on the timer thread and stops
                            // once init has failed.
                            loadRewardVideo(hippoAdsId, placementId, listener);
                        }
                    }
                };
                timer.schedule(timerTask, 5000);
            }
        } catch (Exception e) {
            Log.e("hippo_sdk","Xiaomi loadRewardVideo error:" + e.getMessage(), e.getCause());
        }
    }

    @Override
    public void showRewardVideo(Activity activity, String hippoAdsId, String placementId, IAdsListener listener) {
        if(!isXiaomiSDKExist) {
            Logger.w("showRewardVideo xiaomi sdk is not exist!");
            return;
        }

        sAdsListener = listener;
        // Works only while a worker is stored; onVideoStart removes it, so a second show for the
        // same id does nothing until a reload stores a new one.
        if ((sRewardVideoAdWorker != null) && sRewardVideoAdWorker.containsKey(placementId)) {
            Logger.d("Xiaomi showRewardVideo. ");
            try {
                sRewardVideoAdWorker.get(placementId).show();
            } catch (Exception e) {
                Log.e("hippo_sdk","Xiaomi showRewardVideo error:" + e.getMessage(), e.getCause());
            }
        }
    }

    /**
     * The three native express overrides have empty bodies; this class does nothing for that ad
     * type.
     */
    @Override
    public void setNativeExpressPosition(String hippoAdId, String placementId, int width, int height, IAdsListener listener) {

    }

    @Override
    public void showNativeExpressAd(Activity activity, String hippoAdId, String placementId, IAdsListener listener) {

    }

    @Override
    public void hideNativeExpressAd() {

    }

    /**
     * Forwards banner worker callbacks to HippoReport and sAdsListener; the ids come from the
     * loadBanner call that created the worker.
     */
    public class MimoSdkBannerListener implements MimoAdListener {
        private String mHippoAdId;
        private String mPlacementId;

        public MimoSdkBannerListener(String hippoAdId, String placementId) {
            mHippoAdId = hippoAdId;
            mPlacementId = placementId;
        }

        @Override
        public void onAdLoaded(int size) {
            Logger.d("Xiaomi BannerAds load success");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "banner");
            map.put("platform", "xiaomi");
            map.put("status", "success");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if(sLoadedBannerAd == null) {
                sLoadedBannerAd = new ConcurrentHashMap<>();
            }

            // Stores whatever worker the field holds when the callback runs, which is the one from
            // the latest loadBanner call.
            if ((sLoadedBannerAd != null) && (mBannerAdWorker != null)) {
                sLoadedBannerAd.put(mPlacementId, mBannerAdWorker);
            }

            // Each listener call is skipped while no listener has been stored.
            if (sAdsListener != null) {
                sAdsListener.hippoAdsLoaded(mHippoAdId, "banner");
            }
        }

        @Override
        public void onAdPresent() {
            Logger.v("Xiaomi showBanner onAdPresent");
        }

        @Override
        public void onAdClick() {
            Logger.v("Xiaomi showBanner onAdClick");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "banner");
            map.put("hippoAdId", mHippoAdId);
            map.put("platform", "xiaomi");

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_clicked", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsClicked(mHippoAdId, "banner");
            }
        }

        @Override
        public void onStimulateSuccess() {
            Logger.v("Xiaomi showBanner onStimulateSuccess");
        }

        @Override
        public void onAdDismissed() {
            Logger.v("Xiaomi showBanner onAdDismissed");

            // Close is only forwarded to the listener; banners send no close event to HippoReport,
            // unlike the two video listeners.
            if (sAdsListener != null) {
                sAdsListener.hippoAdsClosed(mHippoAdId, "banner", "");
            }
        }

        @Override
        public void onAdFailed(final String message) {
            // The fixed code 10086 is used by every failure path in this class, since this
            // callback supplies only a message.
            Logger.e("Xiaomi loadBannerAd failed errCode:" + 10086 + ", message:" + message);

            Map<String, String> map = new HashMap<>();
            map.put("adType", "banner");
            map.put("platform", "xiaomi");
            map.put("status", "failed");
            map.put("hippoAdId", mHippoAdId);
            map.put("message", "errCode:" + 10086 + ", message:" + message);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if (sLoadedBannerAd != null) {
                // Removing the entry makes isLoaded fall through to the other maps, or to false,
                // for this id.
                sLoadedBannerAd.remove(mPlacementId);
            }

            // Clears any banner currently shown in the root view.
            mRootView.removeAllViews();

            if (sAdsListener!=null) {
                sAdsListener.hippoAdsError(mHippoAdId, "banner", 10086, message);
            }

            // Retries without limit, 10 seconds after each failure. It uses whatever listener is
            // current when the retry runs.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Map<String, String> map = new HashMap<>();
                    map.put("adType", "banner");
                    map.put("hippoAdId", mHippoAdId);
                    map.put("platform", "xiaomi");

                    HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_retry_toload", map);

                    // Views are created in loadBanner, so the retry is posted to the main thread.
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // mWidth, mHeight and sAdsListener are read when the retry runs,
                            // together with the ids captured by this listener.
                            loadBanner(mHippoAdId, mPlacementId, mWidth, mHeight, sAdsListener);
                        }
                    });
                }
            };

            // 过10秒后再调用
            timer.schedule(timerTask, 10 * 1000);
        }
    }

    /**
     * Forwards reward video callbacks; a close and a failure both lead to a new load for the same
     * placement, so a fresh worker is prepared after each use.
     */
    public class MimoSdkRewardVideoListener implements MimoRewardVideoListener {
        private String mHippoAdId;
        private String mPlacementId;

        public MimoSdkRewardVideoListener(String hippoAdId, String placementId) {
            mHippoAdId = hippoAdId;
            mPlacementId = placementId;
        }

        @Override
        public void onAdPresent() {
            Logger.v("Xiaomi showRewardVideo onAdPresent");
        }

        @Override
        public void onAdClick() {
            Logger.v("Xiaomi showRewardVideo onAdClick");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "rewardVideo");
            map.put("platform", "xiaomi");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_clicked", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsClicked(mHippoAdId, "rewardVideo");
            }
        }

        @Override
        public void onStimulateSuccess() {
            Logger.v("Xiaomi showRewardVideo onStimulateSuccess");
        }

        @Override
        public void onAdDismissed() {
            Logger.v("Xiaomi showRewardVideo onAdDismissed");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "rewardVideo");
            map.put("platform", "xiaomi");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_closed", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsClosed(mHippoAdId, "rewardVideo", "");
            }
            // Reloads right after the close, with the listener current at that moment, so the next
            // showRewardVideo has a worker to use.
            loadRewardVideo(mHippoAdId, mPlacementId, sAdsListener);
        }

        @Override
        public void onAdLoaded(int size) {
            Logger.d("Xiaomi RewardVideoAds load success");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "rewardVideo");
            map.put("platform", "xiaomi");
            map.put("status", "success");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsLoaded(mHippoAdId, "rewardVideo");
            }
        }

        @Override
        public void onAdFailed(final String message) {
            Logger.e("Xiaomi loadRewardVideoAd error: " + "message:" + message + ", adId:" + mPlacementId);

            Map<String, String> map = new HashMap<>();
            map.put("adType", "rewardVideo");
            map.put("platform", "xiaomi");
            map.put("status", "failed");
            map.put("hippoAdId", mHippoAdId);
            map.put("message", "message:" + message);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsError(mHippoAdId, "rewardVideo", 10086, message);
            }

            // Retries 10 seconds after each failure with no limit, calling loadRewardVideo from
            // the timer thread with the listener current when it fires.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Map<String, String> map = new HashMap<>();
                    map.put("adType", "rewardVideo");
                    map.put("hippoAdId", mHippoAdId);

                    HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_retry_toload", map);

                    // The failed worker stays in the map until this reload replaces it.
                    loadRewardVideo(mHippoAdId, mPlacementId, sAdsListener);
                }
            };

            // 过10秒后再调用
            timer.schedule(timerTask, 10 * 1000);
        }

        @Override
        public void onVideoStart() {
            Logger.v("Xiaomi showRewardVideo onVideoStart");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "rewardVideo");
            map.put("platform", "xiaomi");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_show", map);

            // Removed once playback begins, so isLoaded turns false and a repeat show is ignored;
            // the reload in onAdDismissed stores the next worker.
            if (sRewardVideoAdWorker != null) {
                sRewardVideoAdWorker.remove(mPlacementId);
            }

            if (sAdsListener != null) {
                sAdsListener.hippoAdsShown(mHippoAdId, "rewardVideo");
            }
        }

        @Override
        public void onVideoComplete() {
            Logger.v("Xiaomi showRewardVideo onVideoComplete");

            if (sAdsListener != null) {
                // Completion is forwarded to the listener but not reported to HippoReport.
                sAdsListener.hippoAdsVideoComplete(mHippoAdId, "rewardVideo", "");
            }
        }

        @Override
        public void onVideoPause() {
            Logger.v("Xiaomi showRewardVideo onVideoPause");
        }
    }

    /**
     * Reports like the reward listener for full-screen workers, but the worker stays in
     * sFullScreenVideoAdWorker until a reload overwrites it.
     */
    public class MimoSdkFullScreenVideoListener implements MimoAdListener {
        String mHippoAdId;
        String mPlacementId;

        public MimoSdkFullScreenVideoListener(String hippoAdId, String placementId) {
            mHippoAdId = hippoAdId;
            mPlacementId = placementId;
        }

        @Override
        public void onAdLoaded(int size) {
            Logger.d("Xiaomi FullScreenVideoAds load success");

            Map<String, String> map = new HashMap<>();
            map.put("adType", "fullScreenVideo");
            map.put("platform", "xiaomi");
            map.put("status", "success");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsLoaded(mHippoAdId, "fullScreenVideo");
            }
        }

        @Override
        public void onAdPresent() {
            Logger.v("Xiaomi showFullScreenVideo onAdPresent");
        }

        @Override
        public void onAdClick() {
            Map<String, String> map = new HashMap<>();
            map.put("adType", "fullScreenVideo");
            map.put("platform", "xiaomi");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_clicked", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsClicked(mHippoAdId, "fullScreenVideo");
            }
        }

        @Override
        public void onAdDismissed() {
            Map<String, String> map = new HashMap<>();
            map.put("adType", "fullScreenVideo");
            map.put("platform", "xiaomi");
            map.put("hippoAdId", mHippoAdId);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_closed", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsClosed(mHippoAdId, "fullScreenVideo", "");
            }

            // Reloads after close; loadFullScreenVideo puts a new worker under the same id,
            // replacing the one just shown.
            loadFullScreenVideo(mHippoAdId, mPlacementId, sAdsListener);
        }

        @Override
        public void onAdFailed(final String message) {
            Map<String, String> map = new HashMap<>();
            map.put("adType", "fullScreenVideo");
            map.put("platform", "xiaomi");
            map.put("status", "failed");
            map.put("hippoAdId", mHippoAdId);
            map.put("message", "message:" + message);

            HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_load", map);

            if (sAdsListener != null) {
                sAdsListener.hippoAdsError(mHippoAdId, "fullScreenVideo", 10086, message);
            }

            // Failures also retry every 10 seconds without limit, calling loadFullScreenVideo from
            // the timer thread with the listener current when it fires.
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    Map<String, String> map = new HashMap<>();
                    map.put("adType", "fullScreenVideo");
                    map.put("hippoAdId", mHippoAdId);

                    HippoReport.sendCustomEvent(sContext, "hp_sdk_ad_retry_toload", map);

                    loadFullScreenVideo(mHippoAdId, mPlacementId, sAdsListener);
                }
            };

            // 过10秒后再调用
            timer.schedule(timerTask, 10 * 1000);
        }

        /**
         * Empty: nothing is logged or reported for this callback.
         */
        @Override
        public void onStimulateSuccess() {
        }
    }
}
