/*
 * Drives XiaoMiAds against the placeholder Mimo stub under Robolectric. Each listener callback is
 * recorded in heard as a "kind id type" string, and report lines are counted in the hippo_sdk log.
 * The stub posts its answers to the main looper, so every step is followed by idle() before
 * asserting, and the waits for polls and retries use waitUntil. Because XiaoMiAds state is static,
 * a retry left over from another test can reach this listener, which heardOf filters out by id.
 */
package com.sydedex.ads.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydedex.ads.bean.BannerPosition;
import com.sydedex.ads.listener.IAdsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiAdsTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Closed and complete drop their extra, and error keeps only its code, so assertions match on
     * kind, id and type alone.
     */
    private final IAdsListener listener = new IAdsListener() {
        public void hippoAdsLoaded(String id, String type) { heard.add("loaded " + id + " " + type); }
        public void hippoAdsShown(String id, String type) { heard.add("shown " + id + " " + type); }
        public void hippoAdsClicked(String id, String type) { heard.add("clicked " + id + " " + type); }
        public void hippoAdsClosed(String id, String type, String extra) { heard.add("closed " + id + " " + type); }
        public void hippoAdsVideoComplete(String id, String type, String extra) { heard.add("complete " + id + " " + type); }
        public void hippoAdsError(String id, String type, int code, String message) { heard.add("error " + id + " " + type + " " + code); }
    };
    private Activity activity;
    private XiaoMiAds ads;

    // XiaoMiAds keeps its state in static fields, which outlive a test: each test starts from a
    // ready SDK and a cleared init-failure flag.
    @Before
    public void initReadySdk() throws Exception {
        Field failed = XiaoMiAds.class.getDeclaredField("isXiaomiSDKInitFailed");
        failed.setAccessible(true);
        // The target is null because the field is static.
        failed.set(null, false);
        // A fully set-up activity has a window and a content view, which the banner root and the
        // full-screen overlays are added to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new XiaoMiAds();
        ads.init(activity, "app-id", "app-secret", "app-name");
        // Delivers the stub's posted init answer, so the SDK is ready before any test body runs.
        idle();
    }

    @Test
    public void initReadiesTheSdkAndAFailedInitStopsPolling() throws Exception {
        ads.loadRewardVideo("init-ok", "init-ok-p", listener);
        idle();
        assertTrue(heard.contains("loaded init-ok rewardVideo"));

        // An empty app id makes the stub's init fail; idle delivers that failure.
        ads.init(activity, "", "app-secret", "app-name");
        idle();
        ads.loadRewardVideo("init-failed", "init-failed-p", listener);
        // The test expects a load queued after a failed init to stay dropped, even after a later
        // successful init and past the 5 s poll; 5500 ms covers one poll.
        ads.init(activity, "app-id", "app-secret", "app-name");
        idle();
        Thread.sleep(5500);
        idle();
        assertFalse(heard.contains("loaded init-failed rewardVideo"));
    }

    @Test
    public void loadsBeforeTheSdkIsReadyGoAheadFiveSecondsLater() {
        // The stub's init marks the SDK not ready at once and only answers on the looper, so the
        // three loads below find it unready.
        ads.init(activity, "app-id", "app-secret", "app-name");
        ads.loadBanner("poll-b", "poll-bp", 600, 90, listener);
        ads.loadFullScreenVideo("poll-f", "poll-fp", listener);
        ads.loadRewardVideo("poll-r", "poll-rp", listener);
        idle();
        List<String> loaded = Arrays.asList("loaded poll-b banner", "loaded poll-f fullScreenVideo",
                "loaded poll-r rewardVideo");
        // After one idle none has loaded: readiness alone does not release the waiting loads.
        assertTrue(Collections.disjoint(heard, loaded));
        // 7000 ms leaves room for the 5 s poll plus looper delays.
        waitUntil(() -> heard.containsAll(loaded), 7000);
        assertTrue(heard.containsAll(loaded));
    }

    @Test
    public void bannerLoadsShowsAtTopOrBottomAndHides() {
        ads.loadBanner("banner", "banner-p", 600, 90, listener);
        idle();
        assertTrue(heard.contains("loaded banner banner"));
        assertTrue(ads.isLoaded("banner-p"));

        ads.showBanner(activity, "banner", "banner-p", BannerPosition.TOP, listener);
        ViewGroup root = root();
        assertEquals(View.VISIBLE, root.getVisibility());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getChildAt(0).getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        // The banner height keeps the requested 600:90 ratio at full screen width; a 480 px wide
        // screen gives 90.0 / 600 * 480 = 72.
        assertEquals((int) (90.0 / 600 * width), params.height);
        assertEquals(Gravity.TOP, params.gravity);
        ads.showBanner(activity, "banner", "banner-p", BannerPosition.BOTTOM, listener);
        // Showing again at another edge leaves one child, so the banner is moved rather than added
        // twice.
        assertEquals(1, root.getChildCount());
        assertEquals(Gravity.BOTTOM, ((LinearLayout.LayoutParams) root.getChildAt(0).getLayoutParams()).gravity);

        tapAdAndClose();
        assertTrue(heard.containsAll(Arrays.asList("clicked banner banner", "closed banner banner")));
        ads.hideBanner();
        // hideBanner empties the root instead of only hiding it.
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void fullScreenVideoShowsOverTheActivityAndReloadsOnClose() {
        ads.loadFullScreenVideo("fs", "fs-p", listener);
        idle();
        assertTrue(heard.contains("loaded fs fullScreenVideo"));

        ads.showFullScreenVideo(activity, "fs", "fs-p", listener);
        idle();
        // The Close button sits on the placeholder panel, whose parent is the window's decor view:
        // the full-screen video covers the whole window rather than going into the banner root.
        assertSame(activity.getWindow().getDecorView(), find("Close").getParent().getParent());
        tapAdAndClose();
        idle();
        assertTrue(heard.containsAll(Arrays.asList("clicked fs fullScreenVideo", "closed fs fullScreenVideo")));
        // Two loads: the first, plus the reload that follows the close.
        assertEquals(2, Collections.frequency(heard, "loaded fs fullScreenVideo"));
    }

    @Test
    public void fullScreenVideoNeedsAnActivityContext() {
        // The stored context is replaced by an application context; the next test's setup puts the
        // activity back.
        ads.init(activity.getApplicationContext(), "app-id", "app-secret", "app-name");
        idle();
        ads.loadFullScreenVideo("fs-app", "fs-app-p", listener);
        idle();
        assertFalse(ads.isLoaded("fs-app-p"));
        assertFalse(heard.contains("loaded fs-app fullScreenVideo"));
    }

    @Test
    public void rewardVideoShowsCompletesAndLoadsTheNextOnClose() {
        ads.loadRewardVideo("rv", "rv-p", listener);
        idle();
        assertTrue(ads.isLoaded("rv-p"));

        ads.showRewardVideo(activity, "rv", "rv-p", listener);
        idle();
        // Start and complete come from the stub as soon as the ad is shown, so complete follows
        // shown directly; the video then stops counting as loaded until the next load.
        assertEquals(Arrays.asList("loaded rv rewardVideo", "shown rv rewardVideo", "complete rv rewardVideo"), heardOf("rv"));
        assertFalse(ads.isLoaded("rv-p"));

        find("Close").performClick();
        idle();
        // Entries 3 and 4 are what followed the close: the dismissal, then a fresh load under the
        // same id.
        assertEquals(Arrays.asList("closed rv rewardVideo", "loaded rv rewardVideo"), heardOf("rv").subList(3, 5));
        assertTrue(ads.isLoaded("rv-p"));
    }

    @Test
    public void isLoadedAsksRewardVideoThenBannerThenFullScreenVideo() {
        ads.loadBanner("il-b", "il-shared", 600, 90, listener);
        ads.loadFullScreenVideo("il-f", "il-f-p", listener);
        idle();
        // The banner's placement id counts as loaded, and so does the full-screen one.
        assertTrue(ads.isLoaded("il-shared"));
        assertTrue(ads.isLoaded("il-f-p"));
        assertFalse(ads.isLoaded("il-unknown"));

        // A reward video still loading under the same placement decides before the loaded banner.
        ads.loadRewardVideo("il-r", "il-shared", listener);
        // A reward video still loading under the same id answers false, even though a loaded
        // banner shares it.
        assertFalse(ads.isLoaded("il-shared"));
        idle();
        assertTrue(ads.isLoaded("il-shared"));
    }

    @Test
    public void eachStepIsReportedOnce() {
        ads.loadBanner("ev-b", "ev-bp", 600, 90, listener);
        ads.loadRewardVideo("ev-r", "ev-rp", listener);
        idle();
        // Each load is reported exactly once, with its type, platform, status and id among the
        // parameters.
        assertEquals(1, reports("hp_sdk_ad_load", "adType=banner", "platform=xiaomi", "status=success", "hippoAdId=ev-b"));
        assertEquals(1, reports("hp_sdk_ad_load", "adType=rewardVideo", "status=success", "hippoAdId=ev-r"));

        ads.showRewardVideo(activity, "ev-r", "ev-rp", listener);
        idle();
        tapAdAndClose();
        // Show, click and close are each reported once for the reward video, not once per listener
        // step.
        for (String event : new String[] {"hp_sdk_ad_show", "hp_sdk_ad_clicked", "hp_sdk_ad_closed"}) {
            assertEquals(event, 1, reports(event, "adType=rewardVideo", "platform=xiaomi", "hippoAdId=ev-r"));
        }
    }

    @Test
    public void failedLoadsReportErrorEmptyTheBannerAndRetryTenSecondsLater() {
        ads.loadBanner("ok-b", "ok-bp", 600, 90, listener);
        idle();
        // A banner is showing first, so the test can see the failed load take it away.
        ads.showBanner(activity, "ok-b", "ok-bp", BannerPosition.BOTTOM, listener);
        long start = System.currentTimeMillis();
        // An empty placement id makes every stub load fail.
        ads.loadBanner("fail-b", "", 600, 90, listener);
        ads.loadFullScreenVideo("fail-f", "", listener);
        ads.loadRewardVideo("fail-r", "", listener);
        idle();
        // All three failures carry the same error code.
        List<String> errors = Arrays.asList("error fail-b banner 10086", "error fail-f fullScreenVideo 10086",
                "error fail-r rewardVideo 10086");
        assertTrue(heard.containsAll(errors));
        // The failed banner load empties the root, removing the banner shown above.
        assertEquals(0, root().getChildCount());
        assertEquals(1, reports("hp_sdk_ad_load", "status=failed", "hippoAdId=fail-b"));

        // Heard twice means the first failure and one retry; 13000 ms leaves room for the 10 s
        // retry delay.
        waitUntil(() -> errors.stream().allMatch(e -> Collections.frequency(heard, e) == 2), 13000);
        assertTrue(System.currentTimeMillis() - start >= 10000);
        for (String id : new String[] {"fail-b", "fail-f", "fail-r"}) {
            assertEquals(id, 1, reports("hp_sdk_ad_retry_toload", "hippoAdId=" + id));
            // Each id gets one retry report and two failed-load reports, the retry failing like
            // the first attempt.
            assertEquals(id, 2, reports("hp_sdk_ad_load", "status=failed", "hippoAdId=" + id));
        }
    }

    /** What the listener heard of one ad id: a retry of another test's failed load may come in too. */
    private List<String> heardOf(String id) {
        // The spaces make the match exact: "fs" alone would also match "loaded fs-app
        // fullScreenVideo".
        return heard.stream().filter(event -> event.contains(" " + id + " ")).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, which delivers the stub's posted
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the retry timers run in real time, running the main looper meanwhile. */
    private static void waitUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Stops as soon as done holds or time runs out; callers assert afterwards, so a timeout
        // shows up as an assertion failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The banner root, added over the activity's content. */
    private ViewGroup root() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner root is the last view added to the content frame.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The newest visible view showing the text. */
    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text.
        return found.get(found.size() - 1);
    }

    /** Taps the newest placeholder ad, then its close button. */
    private void tapAdAndClose() {
        View close = find("Close");
        ((View) close.getParent()).performClick();
        close.performClick();
    }

    private static long reports(String event, String... parts) {
        // A report line is the event name, a space, then HippoReport's parameters. Requiring the
        // trailing space keeps an event from also counting lines of another event that begins with
        // its name.
        return ShadowLog.getLogsForTag("hippo_sdk").stream()
                .filter(log -> log.msg.startsWith(event + " ") && Arrays.stream(parts).allMatch(log.msg::contains))
                .count();
    }
}
