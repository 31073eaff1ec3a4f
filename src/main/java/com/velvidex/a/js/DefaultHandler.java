/*
 * BridgeHandler that ignores the incoming data and replies with one fixed string.
 */
package com.velvidex.a.js;

public class DefaultHandler implements BridgeHandler {
    String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        // With a null callback, nothing is sent back.
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
