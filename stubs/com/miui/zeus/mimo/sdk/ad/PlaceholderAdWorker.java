/* Stand-in for Xiaomi's Mimo ad SDK, which no registry serves: only what XiaoMiAds calls. */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

/**
 * With no ad server, serves a plain placeholder ad: a solid panel (tap: click) with a Close button
 * (dismiss). Every answer comes on the main looper. An empty placement id fails to load.
 */
class PlaceholderAdWorker implements IAdWorker, IRewardVideoAdWorker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final ViewGroup mContainer;
    private final String mPlacementId;
    private MimoAdListener mListener;
    private volatile boolean mReady;

    PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, String placementId) {
        mContext = context;
        mContainer = container;
        mListener = listener;
        mPlacementId = placementId;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void load() {
        load(mPlacementId, false);
    }

    @Override
    public void load(String placementId) {
        load(placementId, false);
    }

    @Override
    public void loadAndShow(String placementId) {
        load(placementId, true);
    }

    private void load(final String placementId, final boolean show) {
        MAIN.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                mListener.onAdFailed("no ad for an empty placement id");
                return;
            }
            mReady = true;
            mListener.onAdLoaded(1);
            if (show) {
                present();
            }
        });
    }

    @Override
    public void show() {
        MAIN.post(() -> {
            if (mReady) {
                present();
            }
        });
    }

    @Override
    public boolean isReady() {
        return mReady;
    }

    private void present() {
        final FrameLayout ad = new FrameLayout(mContext);
        ad.setBackgroundColor(Color.rgb(30, 60, 140));
        ad.setOnClickListener(v -> mListener.onAdClick());
        Button close = new Button(mContext);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(255, 200, 40));
        close.setOnClickListener(v -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            mListener.onAdDismissed();
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (mContainer != null) {
            mContainer.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mListener.onAdPresent();
        // Start and complete are reported together as soon as the ad is added, with no video
        // played in between, unlike a real reward video, which completes only after playback.
        if (mListener instanceof MimoRewardVideoListener) {
            ((MimoRewardVideoListener) mListener).onVideoStart();
            ((MimoRewardVideoListener) mListener).onVideoComplete();
        }
    }
}
