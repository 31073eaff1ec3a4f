/*
 * Robolectric tests of the page host in H5Activity. They cover the asset page loaded for a
 * channel, the bridge script injected after a load, the answers to callNative, Java calls making
 * round trips through BridgeWebView, and going back in the page with the back key or a fling from
 * the left edge.
 */
package com.velvidex.a;

import static com.velvidex.TestApp.AGREEMENT;
import static com.velvidex.TestApp.FILING;
import static com.velvidex.TestApp.PRIVACY;
import static com.velvidex.TestApp.pageMessage;
import static com.velvidex.TestApp.postFromPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.velvidex.TestApp;
import com.velvidex.a.js.BridgeWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private H5Activity activity;
    private BridgeWebView webView;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * Initialises LibA with the channel, then builds a new activity; a second call in one test
     * builds a second activity.
     */
    private void start(String channel) {
        TestApp.initLibA(channel);
        activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        webView = activity.findViewById(R.id.wv);
    }

    @Test
    public void loadsTheWebAssetsAndFallsBackForAChannelWithoutItsOwn() throws Exception {
        start("default");
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());
        // A second channel name, for which the same default page is expected.
        start("vivo");
        assertEquals("file:///android_asset/web/index.html", shadowOf(webView).getLastLoadedUrl());

        // a finished page gets the page-side script, which announces the bridge
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/web/index.html");
        try (InputStream in = activity.getAssets().open("WebViewJavascriptBridge.js")) {
            String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(script.contains("WebViewJavascriptBridgeReady"));
            // the WebView runs it as one line, so a // comment would swallow the whole script
            assertFalse(script.contains("//"));
            // The whole asset text is passed as one javascript: URL with nothing added.
            assertEquals("javascript:" + script, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void callNativeAnswersThePage() throws Exception {
        start("default");
        // Each function name the page may send under callNative, with the answer expected for it.
        // An unknown name, here setTitle, is answered with an error text rather than ignored.
        String[][] cases = {
                {"versionCode", "1.0.1"}, {"privacyUrl", PRIVACY}, {"agreementUrl", AGREEMENT},
                {"filingNumber", FILING}, {"setTitle", "未知的函数调用"}};
        for (String[] c : cases) {
            postFromPage(webView, new JSONObject().put("handlerName", "callNative")
                    .put("data", new JSONObject().put("functionName", c[0]))
                    .put("callbackId", "cb_" + c[0]));
            // pageMessage reads only the last loaded URL, so each reply is checked before the next
            // message replaces it.
            JSONObject answer = pageMessage(webView);
            assertEquals("cb_" + c[0], answer.getString("responseId"));
            assertEquals(c[1], answer.getString("responseData"));
        }

        // The same values are also offered as direct getters on the AndroidBridge interface.
        H5Activity.AndroidBridge bridge = (H5Activity.AndroidBridge)
                shadowOf(webView).getJavascriptInterface("AndroidBridge");
        assertEquals("1.0.1", bridge.getAppVersionA());
        assertEquals(PRIVACY, bridge.getPrivacyPolicyUrl());
        assertEquals(AGREEMENT, bridge.getUserAgreementUrl());
    }

    @Test
    public void javaCallsReachThePageAndItsAnswersComeBack() throws Exception {
        start("default");
        List<String> answers = new ArrayList<>();
        // answers::add serves as the CallBackFunction and collects each response text.
        webView.callHandler("callJs", "{\"functionName\":\"ping\"}", answers::add);
        JSONObject call = pageMessage(webView);
        assertEquals("callJs", call.getString("handlerName"));
        assertEquals("{\"functionName\":\"ping\"}", call.getString("data"));

        postFromPage(webView, new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "pong"));
        assertEquals(List.of("pong"), answers);
        // a response is delivered once
        postFromPage(webView, new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "again"));
        assertEquals(List.of("pong"), answers);

        webView.send("hello");
        JSONObject sent = pageMessage(webView);
        assertFalse(sent.has("handlerName"));
        assertFalse(sent.has("callbackId"));
        assertEquals("hello", sent.getString("data"));

        // a handler the page names that Java doesn't have goes to DefaultHandler
        postFromPage(webView, new JSONObject().put("handlerName", "share").put("data", "x").put("callbackId", "cb_9"));
        assertEquals("DefaultHandler response data", pageMessage(webView).getString("responseData"));
    }

    @Test
    public void backAndLeftEdgeFlingGoBackInThePage() {
        start("default");
        ShadowWebView shadow = shadowOf(webView);
        shadow.pushEntryToHistory("file:///android_asset/web/index.html");
        shadow.pushEntryToHistory("file:///android_asset/web/index.html#avatar");
        shadow.pushEntryToHistory("file:///android_asset/web/index.html#about");

        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // a fling that starts away from the left edge does nothing
        fling(200, 310);
        assertEquals(1, shadow.getGoBackInvocations());
        // Starting 5 pixels from the left edge and moving 295 pixels right counts as a back
        // gesture.
        fling(5, 300);
        assertEquals(2, shadow.getGoBackInvocations());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a down, two moves and an up at y 200, 10 ms apart, with x moving in thirds from fromX
     * to toX; for 5 to 300 the points are 5, 103.33, 201.67 and 300.
     */
    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 3; i++) {
            float x = fromX + (toX - fromX) * i / 3;
            int action = i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, x, 200, 0));
        }
    }
}
