/*
 * Holds every value in one shared map for the JVM's lifetime, and an expired key is dropped only
 * when it is next read. Unlike MMKV, nothing is written to disk, and defaultMMKV needs no
 * MMKV.initialize call first.
 */
package com.tencent.mmkv;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MMKV (com.tencent:mmkv). MMKV is served, but its AAR only carries the Android-native
 * libmmkv.so, which can't load on the JVM. This is an in-memory key-value store with the members
 * MarketMStore calls. expire is in seconds; 0 never expires.
 */
public class MMKV {
    private static final MMKV DEFAULT = new MMKV();

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Long> deadlines = new HashMap<>();

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    private synchronized Object get(String key) {
        Long deadline = deadlines.get(key);
        if (deadline != null && System.currentTimeMillis() >= deadline) {
            removeValueForKey(key);
        }
        return values.get(key);
    }

    private synchronized boolean put(String key, Object value, int expire) {
        values.put(key, value);
        if (expire > 0) {
            deadlines.put(key, System.currentTimeMillis() + expire * 1000L);
        } else {
            deadlines.remove(key);
        }
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object value = get(key);
        return tClass.isInstance(value) ? tClass.cast(value) : null;
    }

    public boolean encode(String key, boolean value, int expire) {
        return put(key, value, expire);
    }

    public boolean encode(String key, int value, int expire) {
        return put(key, value, expire);
    }

    public boolean encode(String key, long value, int expire) {
        return put(key, value, expire);
    }

    public boolean encode(String key, String value, int expire) {
        return put(key, value, expire);
    }

    public boolean encode(String key, Parcelable value, int expire) {
        return put(key, value, expire);
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        deadlines.remove(key);
    }

    public synchronized void clearAll() {
        values.clear();
        deadlines.clear();
    }
}
