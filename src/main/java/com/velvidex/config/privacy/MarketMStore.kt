/*
 * Wraps the process-wide default MMKV store in typed get and put helpers so callers read and write
 * booleans, ints, longs, strings and Parcelables by key. Every call goes to the same shared
 * instance, so keys written anywhere in the app are visible to every reader.
 */
package com.velvidex.config.privacy

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MarketMStore {
    /**
     * Fetched once when the object is first touched, so MMKV must already be initialized by then.
     */
    private val mmkv = MMKV.defaultMMKV()

    //清除所有数据
    fun clearAll() {
        // Wipes every key in the shared default instance, not only keys written through this
        // object.
        mmkv.clearAll()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return mmkv.decodeInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        return mmkv.decodeParcelable(key, clazz)
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // A null from MMKV becomes an empty string rather than defaultValue.
        return mmkv.decodeString(key, defaultValue) ?: ""
    }

    fun putBoolean(key: String, value: Boolean, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun putInt(key: String, value: Int, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun putLong(key: String, value: Long, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun <T : Parcelable> putParcelable(key: String, value: T, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun putString(key: String, value: String, expire: Int = 0) {
        mmkv.encode(key, value, expire)
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }
}
