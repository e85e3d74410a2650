package com.sydedex.ads.listener;

/**
 * The app's listener for ad events, handed in with each load and show call.
 */
public interface IAdsListener {
    void hippoAdsLoaded(String hippoAdId, String adType);

    void hippoAdsShown(String hippoAdId, String adType);

    void hippoAdsClicked(String hippoAdId, String adType);

    void hippoAdsClosed(String hippoAdId, String adType, String extra);

    void hippoAdsVideoComplete(String hippoAdId, String adType, String extra);

    void hippoAdsError(String hippoAdId, String adType, int errCode, String message);
}
