/*
 * Single-method callback that receives the string reply passed back from BridgeHandler.handler.
 */
package com.velvidex.a.js;

public interface CallBackFunction {
    void onCallBack(String data);
}
