/*
 * Returns the user agreement and privacy policy URLs through the singleton INSTANCE. Because
 * onlyA() returns true, both methods log and delegate to PrivacyUrlOnlyA's channel-based lookup,
 * so the LibA branches are never reached.
 */
package com.velvidex.config.privacy;

import android.util.Log;

import com.velvidex.config.LibA;

public final class PrivacyUrl {
    private static final String TAG = "PrivacyUrl";
    public static final PrivacyUrl INSTANCE = new PrivacyUrl();

    private PrivacyUrl() {
    }

    // 始终只使用按渠道配置的网址
    private final boolean onlyA() {
        return true;
    }

    public final String userAgreementUrl() {
        if (onlyA()) {
            Log.d(TAG, "use only a agreement");
            return PrivacyUrlOnlyA.INSTANCE.userAgreementUrl();
        } else {
            // Unreached branch: it reads the URL straight from LibA and turns null into an empty
            // string, so callers would still never get null.
            Log.d(TAG, "agreement: " + LibA.getUserAgreementUrl());
            String userAgreementUrl = LibA.getUserAgreementUrl();
            return userAgreementUrl == null ? "" : userAgreementUrl;
        }
    }

    public final String userPrivacyUrl() {
        if (onlyA()) {
            Log.d(TAG, "use only a privacy");
            return PrivacyUrlOnlyA.INSTANCE.userPrivacyUrl();
        } else {
            Log.d(TAG, "privacy: " + LibA.getUserPrivacyUrl());
            String userPrivacyUrl = LibA.getUserPrivacyUrl();
            return userPrivacyUrl == null ? "" : userPrivacyUrl;
        }
    }

}
