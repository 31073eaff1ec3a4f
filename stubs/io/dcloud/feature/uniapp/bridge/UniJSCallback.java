package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app runtime's callback (a host program, not served): hands a module's
 * answer back to the JS caller.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
