/*
 * Picks the privacy policy URL, user agreement URL and filing number from the market channel
 * string that LibA reports. All three methods test the channel against the same ordered list of
 * substrings (huawei, mi, vivo, oppo, honor), so the first match decides the result. Every path
 * returns a non-null string, with empty strings standing for no value. PrivacyUrl calls the two
 * URL methods.
 */
package com.velvidex.config.privacy;

import com.velvidex.config.LibA;

import kotlin.text.StringsKt;

/**
 * 按市场渠道返回的协议网址与备案号
 */
public final class PrivacyUrlOnlyA {
    public static final PrivacyUrlOnlyA INSTANCE = new PrivacyUrlOnlyA();

    private PrivacyUrlOnlyA() {
    }

    public final String userPrivacyUrl() {
        String marketChannel = LibA.getMarketChannel();
        // The channel is read again from LibA before each test. The match is a case-sensitive
        // substring check, so a null channel fails every test and reaches the final fallback.
        if(!(marketChannel != null && StringsKt.contains(marketChannel, "huawei", false))) {
            marketChannel = LibA.getMarketChannel();
            // Any channel that contains "mi" anywhere returns empty here. For example, "xiaomi"
            // matches, but "Mi" does not because case must match.
            if(!(marketChannel != null && StringsKt.contains(marketChannel, "mi", false))) {
                marketChannel = LibA.getMarketChannel();
                if(!(marketChannel != null && StringsKt.contains(marketChannel, "vivo", false))) {
                    marketChannel = LibA.getMarketChannel();
                    // Of the five channels, only oppo gets a fixed privacy URL.
                    if(marketChannel != null && StringsKt.contains(marketChannel, "oppo", false)) {
                        return "https://static.example/app/privacy/hgdd/hgdd-oppo-oa-privacy.html";
                    } else {
                        marketChannel = LibA.getMarketChannel();
                        if(marketChannel != null && StringsKt.contains(marketChannel, "honor", false)) {
                            return "";
                        } else {
                            // Channels that match none of the five names use LibA's configured
                            // privacy URL, with null mapped to an empty string.
                            String userPrivacyUrl = LibA.getUserPrivacyUrl();
                            return userPrivacyUrl == null?"":userPrivacyUrl;
                        }
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public final String userAgreementUrl() {
        String marketChannel = LibA.getMarketChannel();
        if(!(marketChannel != null && StringsKt.contains(marketChannel, "huawei", false))) {
            marketChannel = LibA.getMarketChannel();
            if(!(marketChannel != null && StringsKt.contains(marketChannel, "mi", false))) {
                marketChannel = LibA.getMarketChannel();
                if(!(marketChannel != null && StringsKt.contains(marketChannel, "vivo", false))) {
                    marketChannel = LibA.getMarketChannel();
                    if(marketChannel != null && StringsKt.contains(marketChannel, "oppo", false)) {
                        // The agreement lookup has the same shape as userPrivacyUrl: only oppo
                        // gets a fixed URL, and the other named channels get an empty string.
                        return "https://static.example/app/privacy/hgdd/hgdd-oppo-oa-agreement.html";
                    } else {
                        marketChannel = LibA.getMarketChannel();
                        if(marketChannel != null && StringsKt.contains(marketChannel, "honor", false)) {
                            return "";
                        } else {
                            String userAgreementUrl = LibA.getUserAgreementUrl();
                            return userAgreementUrl == null?"":userAgreementUrl;
                        }
                    }
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * A channel that contains any of the five names gets an empty filing number. Only a null
     * channel or an unmatched one, such as "default", falls through to the error text.
     */
    public final String getFilingNumber() {
        String marketChannel = LibA.getMarketChannel();
        if(!(marketChannel != null && StringsKt.contains(marketChannel, "huawei", false))) {
            marketChannel = LibA.getMarketChannel();
            if(!(marketChannel != null && StringsKt.contains(marketChannel, "mi", false))) {
                marketChannel = LibA.getMarketChannel();
                if(!(marketChannel != null && StringsKt.contains(marketChannel, "vivo", false))) {
                    marketChannel = LibA.getMarketChannel();
                    if(!(marketChannel != null && StringsKt.contains(marketChannel, "oppo", false))) {
                        marketChannel = LibA.getMarketChannel();
                        if(marketChannel != null && StringsKt.contains(marketChannel, "honor", false)) {
                            return "";
                        }

                        // The return is "渠道不合法", meaning the channel is not a valid one. This is
                        // the only non-empty result of the method.
                        return "渠道不合法";
                    }

                    return "";
                }

                return "";
            }

            return "";
        } else {
            return "";
        }
    }
}
