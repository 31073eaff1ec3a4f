/*
 * Shared test helpers. A test calls reset and then initLibA before building activities, then uses
 * nextStarted, postFromPage and pageMessage to see started intents and to drive BridgeWebView as
 * the page would.
 */
package com.velvidex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.velvidex.a.js.BridgeWebView;
import com.velvidex.app.BuildConfig;
import com.velvidex.config.LibA;
import com.velvidex.config.privacy.MarketMStore;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings from the manifest, and resets for the static state (LibA, the MMKV store) that
 * outlives a test in Robolectric's sandbox.
 */
public final class TestApp {
    /**
     * Values the tests expect back wherever the app reports its agreement, privacy and filing
     * settings.
     */
    public static final String AGREEMENT = "https://static.example/app/privacy/hgdd/hgdd-agreement.html";
    public static final String PRIVACY = "https://static.example/app/privacy/hgdd/hgdd-privacy.html";
    public static final String FILING = "示例ICP备00000000号-1A";

    private TestApp() {
    }

    public static void reset() throws Exception {
        MarketMStore.INSTANCE.clearAll();
        // Sets LibA's static isInitA field to false through reflection; setBoolean takes a null
        // target because the field is static.
        Field isInitA = LibA.class.getDeclaredField("isInitA");
        isInitA.setAccessible(true);
        isInitA.setBoolean(null, false);
    }

    /** LibA.init as the launcher calls it, with another channel. */
    public static void initLibA(String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appVersion", BuildConfig.VERSION_NAME);
        map.put("marketChannel", channel);
        map.put("userAgreementUrl", AGREEMENT);
        map.put("userPrivacyUrl", PRIVACY);
        map.put("filingNumber", FILING);
        LibA.INSTANCE.init(RuntimeEnvironment.getApplication(), map);
    }

    public static Intent nextStarted() {
        // Robolectric hands back and consumes the oldest started intent not yet read, or null when
        // there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A message as the page-side script posts it. */
    public static void postFromPage(BridgeWebView webView, JSONObject message) {
        BridgeWebView.NativeChannel channel = (BridgeWebView.NativeChannel)
                shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        channel.postMessage(message.toString());
        // Idling the main looper runs the UI-thread hop that NativeChannel posts, so the message
        // is handled before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message that BridgeWebView last handed to the page. */
    public static JSONObject pageMessage(WebView webView) throws JSONException {
        String url = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        if (!url.startsWith(prefix) || !url.endsWith(");")) {
            throw new AssertionError("not a bridge message: " + url);
        }
        // Strips the prefix and the two trailing characters ");" to recover the JSON object.
        return new JSONObject(url.substring(prefix.length(), url.length() - 2));
    }
}
