package io.dcloud.feature.uniapp.common;

/**
 * Stand-in for the uni-app runtime's module base class (a host program, not served): the runtime
 * creates a module and calls its @UniJSMethod methods for uni.callNative and the like.
 */
public abstract class UniModule {
}
