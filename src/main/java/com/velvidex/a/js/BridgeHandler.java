/*
 * Contract for handling a string payload and replying through a CallBackFunction.
 */
package com.velvidex.a.js;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
