/*
 * Serves a single JS-callable entry point that picks a native action from params.functionName,
 * runs it through reflection and returns a JSON object with code and msg. Each branch reads a
 * String from a class looked up at runtime: BridgeUtils, the LibA singleton or the PrivacyUrl
 * singleton. Code 0 means msg holds the returned String. Code -1 means the call returned something
 * other than a String, including null. Code -2 means an exception was thrown or the name was
 * unknown. The callback is invoked exactly once, after the when block, on every path.
 */
package com.yt.application

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.velvidex.config.LibA
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

/**
 * uni.callNative(params, callback)
 */
class NativeBridgeModule : UniModule() {
    /**
     * The annotation asks the uni-app bridge to run this method on the UI thread.
     */
    @UniJSMethod(uiThread = true)
    fun callNative(params: JSONObject, callback: UniJSCallback) {
        Log.e("smy", "callNative params: $params")
        // A missing functionName yields null, which matches no branch and falls through to else
        // with code -2.
        val functionName = params.getString("functionName")
        val result = JSONObject()

        when (functionName) {
            "bridge" -> {
                try {
                    // A fresh BridgeUtils instance is created on each call. The entire params
                    // object is passed to it serialized as a JSON string, functionName included.
                    val clazz = Class.forName("com.velvidex.config.BridgeUtils")
                    val instance = clazz.getDeclaredConstructor().newInstance()
                    val bridgeMethod = clazz.getDeclaredMethod("bridge", String::class.java)

                    // 调用您的方法并获取返回值
                    Log.e("smy", "call bridge with params: $params")
                    val response = bridgeMethod.invoke(instance, params.toString())
                    Log.e("smy", "bridge: $response")
                    // 返回结果给JS端
                    if (response is String) {
                        result["code"] = 0
                        result["msg"] = response
                    } else {
                        result["code"] = -1
                        result["msg"] = "返回值类型错误"
                    }

                } catch (e: Exception) {
                    Log.e("smy", "Error invoking bridge methods: ${e.message}")
                    e.printStackTrace()
                    result["code"] = -2
                    result["msg"] = "调用失败: ${e.message}"
                }
            }
            "versionCode" -> {
                try {
                    // This reads the appVersion that LibA.init stored. For example, if init has
                    // not run, the getter returns null, which yields code -1.
                    val clazz = LibA::class.java
                    // INSTANCE is the static field that holds a Kotlin object's single instance,
                    // so get(null) needs no receiver.
                    val instance = clazz.getField("INSTANCE").get(null)
                    // This looks up the JVM getter generated for the appVersion property.
                    val bridgeMethod = clazz.getDeclaredMethod("getAppVersion")

                    // 调用您的方法并获取返回值
                    val response = bridgeMethod.invoke(instance)
                    Log.e("smy", "getAppVersion: $response")
                    // 返回结果给JS端
                    if (response is String) {
                        result["code"] = 0
                        result["msg"] = response
                    } else {
                        result["code"] = -1
                        result["msg"] = "返回值类型错误"
                    }
                } catch (e: Exception) {
                    Log.e("smy", "Error invoking getAppVersion methods: ${e.message}")
                    e.printStackTrace()
                    result["code"] = -2
                    result["msg"] = "调用失败: ${e.message}"
                }
            }
            "filingNumber" -> {
                try {
                    val clazz = LibA::class.java
                    val instance = clazz.getField("INSTANCE").get(null)
                    // This follows the same pattern as versionCode but reads filingNumber, which
                    // is null until LibA.init has stored it.
                    val bridgeMethod = clazz.getDeclaredMethod("getFilingNumber")

                    // 调用您的方法并获取返回值
                    val response = bridgeMethod.invoke(instance)
                    Log.e("smy", "getFilingNumber: $response")
                    // 返回结果给JS端
                    if (response is String) {
                        result["code"] = 0
                        result["msg"] = response
                    } else {
                        result["code"] = -1
                        result["msg"] = "返回值类型错误"
                    }
                } catch (e: Exception) {
                    Log.e("smy", "Error invoking getFilingNumber methods: ${e.message}")
                    e.printStackTrace()
                    result["code"] = -2
                    result["msg"] = "调用失败: ${e.message}"
                }
            }
            "privacyUrl" -> {
                try {
                    // privacyUrl and agreementUrl both call the PrivacyUrl singleton (INSTANCE).
                    val clazz = Class.forName("com.velvidex.config.privacy.PrivacyUrl")
                    // This gets PrivacyUrl's singleton instance the same way as for LibA, here
                    // through a name looked up at runtime.
                    val instance = clazz.getField("INSTANCE").get(null)
                    // The method is looked up by the exact name userPrivacyUrl with no parameters,
                    // and any other name throws NoSuchMethodException, which yields code -2.
                    val bridgeMethod = clazz.getDeclaredMethod("userPrivacyUrl")

                    // 调用您的方法并获取返回值
                    val response = bridgeMethod.invoke(instance)
                    Log.e("smy", "userPrivacyUrl: $response")
                    // 返回结果给JS端
                    if (response is String) {
                        result["code"] = 0
                        result["msg"] = response
                    } else {
                        result["code"] = -1
                        result["msg"] = "返回值类型错误"
                    }
                } catch (e: Exception) {
                    Log.e("smy", "Error invoking PrivacyUrl methods: ${e.message}")
                    e.printStackTrace()
                    result["code"] = -2
                    result["msg"] = "调用失败: ${e.message}"
                }
            }
            "agreementUrl" -> {
                try {
                    val clazz = Class.forName("com.velvidex.config.privacy.PrivacyUrl")
                    val instance = clazz.getField("INSTANCE").get(null)
                    // This differs from privacyUrl only in the method name. Both branches report
                    // failures under the same log text.
                    val bridgeMethod = clazz.getDeclaredMethod("userAgreementUrl")

                    // 调用您的方法并获取返回值
                    val response = bridgeMethod.invoke(instance)
                    Log.e("smy", "userAgreementUrl: $response")
                    // 返回结果给JS端
                    if (response is String) {
                        result["code"] = 0
                        result["msg"] = response
                    } else {
                        result["code"] = -1
                        result["msg"] = "返回值类型错误"
                    }
                } catch (e: Exception) {
                    Log.e("smy", "Error invoking PrivacyUrl methods: ${e.message}")
                    e.printStackTrace()
                    result["code"] = -2
                    result["msg"] = "调用失败: ${e.message}"
                }
            }
            else -> {
                result["code"] = -2
                result["msg"] = "调用失败: 不存在的functionName!!!"
            }
        }
        // This is the single exit point, so every branch only fills in result and never calls the
        // callback itself.
        callback.invoke(result)
    }
}
