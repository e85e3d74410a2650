/*
 * Banner edge for showBanner; the tests read it back as layout gravity.
 */
package com.sydedex.ads.bean;

public enum BannerPosition {
    TOP,
    BOTTOM
}
