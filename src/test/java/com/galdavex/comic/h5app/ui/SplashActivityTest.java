/*
 * Robolectric tests of the launch path. launch starts the activity the manifest names as the
 * launcher, and the first test checks that this is SplashActivity running under App. On a first
 * launch the agreement dialog decides: agreeing saves agree_agreement, builds the WebView and
 * opens MainActivity, which reuses that WebView; cancelling finishes the app and saves nothing.
 * Once the agreement is saved, no dialog shows: a splash ad loads, stays three seconds and then
 * the site opens, and a failed load opens the site too.
 */
package com.galdavex.comic.h5app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavex.comic.R;
import com.galdavex.comic.h5app.App;
import com.galdavex.comic.h5app.CacheUtil;
import com.tencent.smtt.sdk.WebView;
import com.turbo.main.TurboAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void reset() {
        // failLoads is static; resetting it keeps one test's setting out of the next.
        TurboAd.failLoads = false;
    }

    /** Starts the app as a launcher does, at the manifest's MAIN/LAUNCHER activity. */
    private Activity launch() throws Exception {
        // This gives null when the manifest declares no launcher activity, and the test then fails
        // on getComponent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galdavex.comic");
        // The intent is passed in, so the activity sees what a launcher would send.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void assertOpened(Class<?> expected, Intent intent) {
        // The intent holds only a component name, so class names are compared.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAgreementOpensTheSite() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.getApplication() instanceof App);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // A dialog that is not cancelable can't be dismissed by back or an outside touch without
        // an answer.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(dialog.isShowing());
        // get returns the stored Boolean, which equals the boxed true.
        assertEquals(true, CacheUtil.get("agree_agreement", false));
        WebView webView = App.instance.webView;
        assertNotNull(webView);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertOpened(MainActivity.class, next);
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        // MainActivity takes the WebView built on agreeing and does not make a new one.
        assertSame(webView, App.instance.webView);
    }

    @Test
    public void cancelClosesTheAppAndSavesNothing() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing was stored, so get falls back to the default false.
        assertEquals(false, CacheUtil.get("agree_agreement", false));
    }

    @Test
    public void eachAgreementLinkOpensItsPage() throws Exception {
        Activity splash = launch();
        TextView tvTop = ShadowDialog.getLatestDialog().findViewById(R.id.tvTop);
        // One ClickableSpan per agreement link, matched against pages in the order getSpans
        // returns them.
        ClickableSpan[] links = ((Spanned) tvTop.getText()).getSpans(0, tvTop.length(), ClickableSpan.class);
        String[] pages = {"privacyRegulations", "userAgreement"};
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            // onClick only records the intent, so the BrowserActivity is then built by hand from
            // it.
            links[i].onClick(tvTop);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertOpened(BrowserActivity.class, intent);
            Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
            ViewGroup content = browser.findViewById(android.R.id.content);
            // BrowserActivity's content view is the WebView itself, so it is the first child of
            // android.R.id.content.
            WebView page = (WebView) content.getChildAt(0);
            assertTrue(page.getSettings().getJavaScriptEnabled());
            assertEquals("https://h5.comic-app.example/#/pages/protocol/" + pages[i],
                    shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        }
    }

    @Test
    public void afterAgreeingSplashAdShowsThenOpensTheSite() throws Exception {
        CacheUtil.put("agree_agreement", true);
        // Running onCreate again with the flag saved replays a later start: App sees
        // agree_agreement and calls lazyLoad itself.
        App.instance.onCreate(); // the app started again
        assertNotNull(App.instance.webView);
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Idling answers the splash load, and the ad view goes into flContainer.
        shadowOf(getMainLooper()).idle();
        FrameLayout flContainer = splash.findViewById(R.id.flContainer);
        assertEquals(1, flContainer.getChildCount());
        // The site stays closed while the ad is on screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The ad removes itself after 3000 ms and reports dismiss, which opens MainActivity and
        // finishes the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, flContainer.getChildCount());
        assertOpened(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLoadErrorStillOpensTheSite() throws Exception {
        CacheUtil.put("agree_agreement", true);
        // Every load now fails with 3001; the splash must still move on to the site.
        TurboAd.failLoads = true;
        Activity splash = launch();
        shadowOf(getMainLooper()).idle();
        assertOpened(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
