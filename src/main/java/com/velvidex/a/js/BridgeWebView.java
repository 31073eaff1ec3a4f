/*
 * Outgoing calls go through doSend, which files any callback under a fresh JAVA_CB_ id and hands
 * the message to dispatchMessage. Incoming messages arrive on NativeChannel, move to the UI thread
 * and reach handleMessage. There a responseId settles and removes a stored callback. Any other
 * message goes to the handler registered under its handlerName, or to DefaultHandler, together
 * with a function that answers under the sender's callbackId. The bridge script is injected again
 * after each page load.
 */
package com.velvidex.a.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 与 H5 的 JsBridge 通道
 * <p>
 * Messages are JSON: {handlerName, data, callbackId} one way, {responseId, responseData} back.
 * The page posts them to the "WebViewJavascriptBridgeNative" interface; Java reaches the page
 * with loadUrl("javascript:..."). Handlers and callbacks run on the UI thread.
 * </p>
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private static final String TAG = "BridgeWebView";

    /**
     * Page-side script in assets, injected each time a page finishes loading.
     */
    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    /**
     * Filled by registerHandler; a second registration under the same name replaces the first.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Callbacks awaiting the page's answer, keyed by the callbackId that was sent. Each is removed
     * when its answer arrives, so it runs at most once, and an answer with an unknown responseId
     * is dropped.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counter behind the JAVA_CB_ ids; it is pre-incremented, so the first id is JAVA_CB_1.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeChannel(), "WebViewJavascriptBridgeNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each page load starts a fresh JavaScript context without the bridge objects, so
                // the script is run again as a javascript: URL.
                loadUrl("javascript:" + readAsset(BRIDGE_JS));
            }
        });
    }

    /**
     * The page's way in; @JavascriptInterface methods run on a WebView thread, so each message is
     * handed to the UI thread.
     */
    public class NativeChannel {
        @JavascriptInterface
        public void postMessage(final String message) {
            mainHandler.post(() -> handleMessage(message));
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction callBack) {
        doSend(null, data, callBack);
    }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject();
            // A null handlerName, as from send, leaves the key out, because org.json's put with a
            // null value removes the entry.
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId);
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
            dispatchMessage(message);
        } catch (JSONException e) {
            Log.e(TAG, "构建消息失败: " + e.getMessage(), e);
        }
    }

    /**
     * optString gives an empty string for absent keys, and the isEmpty checks below rely on that.
     */
    private void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId");
            if (!responseId.isEmpty()) {
                // The page answers a callHandler/send from Java.
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(message.optString("responseData"));
                }
                return;
            }
            final String callbackId = message.optString("callbackId");
            // Every incoming message gets a reply function. When the page sent no callbackId, the
            // function ignores its argument, so handlers may call it either way.
            CallBackFunction responseFunction = data -> {
                if (callbackId.isEmpty()) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatchMessage(response);
                } catch (JSONException e) {
                    Log.e(TAG, "构建响应失败: " + e.getMessage(), e);
                }
            };
            // A missing handlerName reads as an empty string and, with no handler under that name,
            // falls to defaultHandler.
            BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
            (handler != null ? handler : defaultHandler).handler(message.optString("data"), responseFunction);
        } catch (JSONException e) {
            Log.e(TAG, "无法解析 H5 消息: " + json, e);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The JSON text is pasted as an object literal argument; TestApp.pageMessage recovers it
        // by stripping this prefix and the closing ");".
        final String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        // loadUrl must run on the UI thread, so calls from other threads are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(() -> loadUrl(script));
        }
    }

    private String readAsset(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "读取 " + name + " 失败: " + e.getMessage(), e);
            return "";
        }
    }
}
