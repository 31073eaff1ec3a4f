/*
 * Runs the launcher's privacy flow under Robolectric and checks what it leads to. Each test
 * launches MainActivity, or a plain Activity handed to LibA.enterA, and clicks views in the latest
 * dialog. It then inspects the next started intent, the first-open flags in MarketMStore and the
 * splash preferences. MarketMStore and LibA keep their state across launches inside one test,
 * which lets a second launch skip the dialog, and setUp resets it between tests.
 */
package com.velvidex.app;

import static com.velvidex.TestApp.AGREEMENT;
import static com.velvidex.TestApp.FILING;
import static com.velvidex.TestApp.PRIVACY;
import static com.velvidex.TestApp.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvidex.TestApp;
import com.velvidex.a.H5Activity;
import com.velvidex.a.R;
import com.velvidex.a.activity.WebViewActivity;
import com.velvidex.config.LibA;
import com.velvidex.config.privacy.MarketMStore;
import com.velvidex.config.privacy.PrivacyDialogA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // enterABeforeInitOpensNothing relies on this: after it, enterA shows no dialog and starts
        // nothing.
        TestApp.reset();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Both spellings of the first-open key are checked; with true as the default, only a stored
     * false passes.
     */
    private static void assertOpensH5(Activity launcher) {
        assertTrue(launcher.isFinishing());
        assertEquals(H5Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));
        assertFalse(MarketMStore.INSTANCE.getBoolean("app_first_open", true));
    }

    @Test
    public void firstLaunchAgreeOpensH5AndLaterLaunchesSkipTheDialog() {
        MainActivity launcher = launch();
        assertEquals("1.0.1", LibA.getAppVersion());
        assertEquals(FILING, LibA.getFilingNumber());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialogA);
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.tv_privacy_content)).getText().toString();
        // The text doubles as the failure message, so a wrong dialog shows what it said.
        assertTrue(content, content.contains("火罐多多"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertOpensH5(launcher);

        MainActivity second = launch();
        // The same dialog object still being the latest proves the second launch showed none,
        // because agree stored the first-open flag as false.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertOpensH5(second);
    }

    @Test
    public void closeCountsAsAgreeAndDisagreeOpensNothing() {
        MainActivity launcher = launch();
        // The close button must lead to the same state as agree.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_close).performClick();
        assertOpensH5(launcher);

        // Clearing the store brings the first-open flag back, so the next launch shows the dialog
        // again.
        MarketMStore.INSTANCE.clearAll();
        MainActivity declined = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(declined.isFinishing());
        assertNull(nextStarted());
        // Disagree stores no flag, so the next launch would ask again.
        assertTrue(MarketMStore.INSTANCE.getBoolean("APP_FIRST_OPEN", true));
    }

    @Test
    public void enterABeforeInitOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibA.INSTANCE.enterA(activity);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyLinksOpenWebViewActivity() {
        launch();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_hint);
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            // The text the span covers tells which of the two links it is.
            String key = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(hint);
            Intent intent = nextStarted();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            boolean agreement = key.equals("《用户协议》");
            assertTrue(key, agreement || key.equals("《隐私政策》"));
            // Example: the 《用户协议》 link gives title 用户协议 with AGREEMENT, and the 《隐私政策》 link gives
            // title 隐私协议 with PRIVACY.
            assertEquals(agreement ? "用户协议" : "隐私协议", intent.getStringExtra("webTiele"));
            assertEquals(agreement ? AGREEMENT : PRIVACY, intent.getStringExtra("webUri"));

            // The page is built from the very same intent, checking that the title view and the
            // WebView follow its two extras.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(intent.getStringExtra("webTiele"),
                    ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            WebView webView = page.findViewById(R.id.web_webview);
            assertEquals(intent.getStringExtra("webUri"), shadowOf(webView).getLastLoadedUrl());
        }

        // the URL is the channel's, read at the click
        LibA.setMarketChannel("oppo");
        for (ClickableSpan span : spans) {
            span.onClick(hint);
            String url = nextStarted().getStringExtra("webUri");
            // Only the prefix is compared; the two links end in privacy.html and agreement.html,
            // as PrivacyUrlOnlyATest shows.
            assertTrue(url, url.startsWith("https://static.example/app/privacy/hgdd/hgdd-oppo-oa-"));
        }
    }

    @Test
    public void honorChannelSetsTheSplash() {
        // Here LibA is entered through a plain Activity rather than the launcher.
        TestApp.initLibA("honor");
        Context app = RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        LibA.INSTANCE.enterA(first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing on the honor channel has written honorSplash as true.
        assertTrue(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("honorSplash", false));

        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        LibA.INSTANCE.enterA(later);
        // The later entry skips the dialog, writes honorSplash as false (the true default means
        // only a stored false passes) and finishes the activity.
        assertFalse(app.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("honorSplash", true));
        assertTrue(later.isFinishing());
    }
}
