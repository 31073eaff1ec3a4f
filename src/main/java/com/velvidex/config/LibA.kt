/*
 * Keeps app-wide configuration in a singleton and sends the launch activity either through a
 * first-run privacy consent dialog or straight to H5Activity. init must run before enterA, because
 * enterA checks the flag that init sets and otherwise only logs an error and returns. On first
 * open, the first-open flag is cleared only after the user agrees. Both paths then start
 * H5Activity, finish the calling activity and call callHitPhoneInfo.
 */
package com.velvidex.config

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.yt.fakead.splash.SplashImgActivity
import com.velvidex.a.H5Activity
import com.velvidex.config.privacy.MarketMStore
import com.velvidex.config.privacy.PrivacyDialogA

object LibA {
    @JvmStatic
    var application: Application? = null
    @JvmStatic
    var appVersion: String? = null
    @JvmStatic
    var marketChannel: String? = null
    @JvmStatic
    var filingNumber: String? = null
    @JvmStatic
    var userPrivacyUrl: String? = null
    @JvmStatic
    var userAgreementUrl: String? = null
    /**
     * Only init sets this, so it gates every call to enterA.
     */
    private var isInitA: Boolean = false

    /**
     * Finds PhoneInfoUtils by name, builds it with its no-argument constructor and calls its init
     * method. Any exception, such as a missing class or method or a failure inside init, is
     * printed and swallowed, so the launch flow goes on either way.
     */
    private fun callHitPhoneInfo(){
        try {
            val phoneInfoClass = Class.forName("com.velvidex.base.business.enter.before.PhoneInfoUtils")
            // 通过无参构造创建实例
            val constructor = phoneInfoClass.getDeclaredConstructor()
            val instance = constructor.newInstance()
            val init = phoneInfoClass.getDeclaredMethod("init", Context::class.java)
            init.invoke(instance, null)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Keys missing from the map leave their fields null. Calling init again overwrites every
     * field.
     */
    fun init(app: Application, map: HashMap<String, String>) {
        this.application = app
        this.userAgreementUrl = map["userAgreementUrl"]
        this.userPrivacyUrl = map["userPrivacyUrl"]
        this.appVersion = map["appVersion"]
        this.marketChannel = map["marketChannel"]
        this.filingNumber = map["filingNumber"]
        this.isInitA = true
    }
    fun enterA(activity: Activity) {
        if (!this.isInitA) {
            Log.e("LibA", "请先初始化 lib_a")
            return
        }
        // 首次打开标记的存储字段
        val finishKey = "APP_FIRST_OPEN"
        // The default is true, so an absent key counts as a first open.
        val appFirstOpen = MarketMStore.getBoolean(finishKey, true)
        if (appFirstOpen) {
            val target = H5Activity::class.java
            // The listener acts only on agreement. If the user declines, nothing is stored and the
            // current activity stays open.
            PrivacyDialogA(activity).setListener { isAgree ->
                if (isAgree) {
                    MarketMStore.putBoolean(finishKey, false)
                    MarketMStore.putBoolean("app_first_open", false)
                    activity.startActivity(Intent(activity, target))
                    // The check is case-sensitive and false for a null channel. For example,
                    // "honor_store" matches and "Honor" does not. The first-run path passes true
                    // here, and the later path passes false.
                    if (marketChannel?.contains("honor") == true) {
                        SplashImgActivity.setHonorSplash(activity, true)
                    }
                    activity.finish()
                    // 初始化带入phoneInfo的
                    callHitPhoneInfo()
                }
            }.show()
        } else {
            activity.startActivity(Intent(activity, H5Activity::class.java))
            if (marketChannel?.contains("honor") == true) {
                SplashImgActivity.setHonorSplash(activity, false)
            }
            activity.finish()
            // 初始化带入phoneInfo的
            callHitPhoneInfo()
        }
    }
}
