/*
 * Launcher step that gathers build constants and manifest meta-data into a string map. It hands
 * the map, with the Application, to LibA.init, then calls LibA.enterA with this activity.
 */
package com.velvidex.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvidex.config.LibA;

import java.util.HashMap;

/**
 * 启动页：把应用配置交给 LibA，再进入 A 面。
 * userAgreementUrl, userPrivacyUrl and filingNumber are the application's meta-data in the manifest.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle settings;
        try {
            settings = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this exception is not expected and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("appVersion", BuildConfig.VERSION_NAME);
        map.put("marketChannel", BuildConfig.MARKET_CHANNEL_UI);
        // Bundle.getString returns null for a missing key, so a missing entry reaches LibA as a
        // null value instead of failing here.
        map.put("userAgreementUrl", settings.getString("userAgreementUrl"));
        map.put("userPrivacyUrl", settings.getString("userPrivacyUrl"));
        map.put("filingNumber", settings.getString("filingNumber"));
        LibA.INSTANCE.init(getApplication(), map);
        LibA.INSTANCE.enterA(this);
    }
}
