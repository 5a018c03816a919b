/*
 * Robolectric tests of MainActivity. Each test builds the activity and drives the platform WebView
 * behind App.instance.webView as a page would, through its client callbacks or through the
 * JavaScript object registered as "android". Results are read from the last URL the WebView
 * loaded, and from toasts, dialogs, started intents and layout views. Bridge calls run on a worker
 * thread, and then the main looper is idled, so anything the activity posts has run before the
 * assertions.
 */
package com.galdavex.comic.h5app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.galdavex.comic.R;
import com.galdavex.comic.h5app.App;
import com.tencent.smtt.sdk.WebView;
import com.turbo.main.TurboAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first URL MainActivity loads. Tests also assert it is still the last one loaded, to show
     * that no script was sent since.
     */
    private static final String INDEX = "https://h5.comic-app.example/#/pages/index/index?channel=1136";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private android.webkit.WebView view;
    private ShadowWebView page;

    @Before
    public void open() {
        // setup runs create, start, postCreate, resume and visible, so the WebView is attached and
        // its first URL is loaded before any test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // getView gives the platform WebView inside the X5 one; shadowOf needs that type.
        view = (android.webkit.WebView) App.instance.webView.getView();
        page = shadowOf(view);
    }

    @After
    public void reset() {
        // failLoads is static, so a test that sets it would make the loads of every later test
        // fail as well.
        TurboAd.failLoads = false;
    }

    /**
     * A page's call on the object that the WebView holds as "android", made off the main thread
     * as the WebView makes it.
     */
    private void call(String method, String... args) throws Exception {
        Object bridge = page.getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge method called here takes only Strings, so the signature is args.length
        // Strings; for example, showRewardAd with two args finds showRewardAd(String, String).
        Arrays.fill(types, String.class);
        Method bridgeMethod = bridge.getClass().getMethod(method, types);
        // Needed when the bridge object's class is not public, even though the method itself is.
        bridgeMethod.setAccessible(true);
        ExecutorService bridgeThread = Executors.newSingleThreadExecutor();
        // get blocks until the call returns and rethrows any failure wrapped in
        // ExecutionException, so an error in a bridge method fails the test.
        bridgeThread.submit(() -> bridgeMethod.invoke(bridge, (Object[]) args)).get();
        bridgeThread.shutdown();
        // Work that the bridge method posted to the main thread runs only here.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheSite() {
        LinearLayout rlContainer = activity.findViewById(R.id.rlContainer);
        // The WebView is the last child of rlContainer, after whatever the layout already holds.
        assertSame(App.instance.webView, rlContainer.getChildAt(rlContainer.getChildCount() - 1));
        assertTrue(App.instance.webView.getSettings().getJavaScriptEnabled());
        assertEquals(INDEX, page.getLastLoadedUrl());
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void loadErrorPuts404InThePage() {
        // This is the older four-argument onReceivedError; the activity answers by loading script
        // that replaces the page body with 404.
        page.getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", INDEX);
        assertEquals("javascript:document.body.innerHTML='404'", page.getLastLoadedUrl());
    }

    @Test
    public void alertButtonConfirms() {
        boolean[] confirmed = {false};
        // JsResult hands itself to this receiver on confirm or cancel, and getResult is true only
        // after confirm, so confirmed[0] tells which happened.
        JsResult result = new JsResult(done -> confirmed[0] = done.getResult());
        // Returning true tells the WebView that the app shows the alert itself.
        assertTrue(page.getWebChromeClient().onJsAlert(view, INDEX, "hello", result));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // AlertDialog posts its dismiss after a button click, so the looper is idled before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialAdShowsOnceLoaded() throws Exception {
        call("showInterstitialAd");
        // The load is answered on the main looper, which call idles; the show is seen as the
        // onInterstitialAdShow message under the TurboAd log tag.
        assertTrue(ShadowLog.getLogsForTag("TurboAd").stream().anyMatch(log -> log.msg.equals("onInterstitialAdShow")));
    }

    @Test
    public void rewardReachesThePage() throws Exception {
        call("showRewardAd");
        // After the load fills, the reward reaches the page as a call to onRewardSuccess with no
        // arguments.
        assertEquals("javascript:onRewardSuccess()", page.getLastLoadedUrl());
    }

    @Test
    public void rewardLoadErrorReachesThePage() throws Exception {
        TurboAd.failLoads = true;
        // With failLoads set, the load fails with MKError 3001 "no fill". The code goes to the
        // page as a bare number and the message as a quoted string: onRewardAdLoadError(3001,"no
        // fill").
        call("showRewardAd", "test_02", "user_02");
        assertEquals("javascript:onRewardAdLoadError(3001,\"no fill\")", page.getLastLoadedUrl());
    }

    @Test
    public void nativeAdShowsComesBackAfterClosingAndIsDestroyed() throws Exception {
        View panel = activity.findViewById(R.id.rl_panel);
        ViewGroup container = activity.findViewById(R.id.native_ad_container);
        // The native ad fills after the idle and is rendered into native_ad_container, which also
        // makes rl_panel visible.
        call("showNativeAd");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, container.getChildCount());
        ViewGroup first = (ViewGroup) container.getChildAt(0);
        // Child 1 of the rendered row is the close word, added after the ad word.
        first.getChildAt(1).performClick(); // the close word
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // Closing brings a fresh ad: there is still one child, but it is a different view, so the
        // closed ad was removed and a new one rendered.
        assertNotSame(first, container.getChildAt(0));

        // This empties the container and hides the panel.
        call("detoryNativeAd");
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void browseStartsABrowsableView() throws Exception {
        call("browse", "https://example.com/a");
        // Robolectric only records the intent; nothing is launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/a"), intent.getData());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void browseThatCannotStartShowsAToast() throws Exception {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which is the case here; the test expects a toast rather than a
        // crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        call("browse", "https://example.com/a");
        assertEquals("url地址异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliPayStatusReachesThePage() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        call("aliPay", "app_id=1&method=alipay.trade.app.pay");
        // The result arrives from another thread, so the loop sleeps in 100 ms steps and idles the
        // looper each time, for at most 300 tries (30 s), until the result call reaches the page.
        for (int i = 0; i < 300 && !page.getLastLoadedUrl().startsWith("javascript:aliPayResult"); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // The status reaches the page as a quoted run of digits.
        assertTrue(page.getLastLoadedUrl().matches("javascript:aliPayResult\\(\"\\d+\"\\)"));
    }

    @Test
    public void emptyOrderShowsAToastAndCallsNothing() throws Exception {
        call("aliPay", "");
        assertEquals("订单信息为空", ShadowToast.getTextOfLatestToast());
        // The last URL is still INDEX, so no script reached the page.
        assertEquals(INDEX, page.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageThenClosesOnASecondPressWithin2s() throws Exception {
        // Two entries give the page a step back, so the first press goes back in the page and does
        // not count toward exit.
        page.pushEntryToHistory("a");
        page.pushEntryToHistory("b");
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());

        // After that goBack there is no step left, so this press only shows the exit toast and
        // arms the exit.
        activity.onBackPressed();
        assertEquals("再按一次返回键，退出漫画", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting past 2 s makes the next press a first press again, so it only toasts; the press
        // right after it, within 2 s, finishes the activity.
        Thread.sleep(2100); // the press times are the wall clock's
        // Clears recorded toasts, so the next assertion proves that a new toast was shown.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次返回键，退出漫画", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void teardownDestroysTheWebViewAndTheNextBuildsANewOne() {
        WebView first = App.instance.webView;
        // Destroying MainActivity must destroy the WebView and clear App.instance.webView, so that
        // the next MainActivity builds a new one and never reuses a destroyed one.
        controller.pause().stop().destroy();
        assertTrue(page.wasDestroyCalled());
        assertNull(App.instance.webView);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(App.instance.webView);
        assertNotSame(first, App.instance.webView);
    }
}
