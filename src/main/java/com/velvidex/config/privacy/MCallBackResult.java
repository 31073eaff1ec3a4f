/*
 * Generic one-method callback that hands a single result value back.
 */
package com.velvidex.config.privacy;

/**
 * 回调
 */
public interface MCallBackResult<T> {
    void onResult(T t);
}
