/*
 * Checks how the market channel set through LibA.setMarketChannel picks the privacy URL, the
 * agreement URL and the filing number; initLibA("default") supplies the fallback URLs that
 * unlisted channels get.
 */
package com.velvidex.config.privacy;

import static com.velvidex.TestApp.AGREEMENT;
import static com.velvidex.TestApp.PRIVACY;
import static org.junit.Assert.assertEquals;

import com.velvidex.TestApp;
import com.velvidex.config.LibA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUrlOnlyATest {
    private static final String OPPO = "https://static.example/app/privacy/hgdd/hgdd-oppo-oa-";

    private static void assertUrls(String channel, String privacy, String agreement) {
        LibA.setMarketChannel(channel);
        // The channel is the failure message, so a mismatch names it.
        assertEquals(channel, privacy, PrivacyUrl.INSTANCE.userPrivacyUrl());
        assertEquals(channel, agreement, PrivacyUrl.INSTANCE.userAgreementUrl());
    }

    @Test
    public void urlsPerChannel() {
        TestApp.initLibA("default");
        assertUrls("huawei", "", "");
        assertUrls("xiaomi", "", "");
        assertUrls("vivo", "", "");
        assertUrls("oppo", OPPO + "privacy.html", OPPO + "agreement.html");
        assertUrls("honor", "", "");
        // checks run in order, so "mi" wins over oppo
        assertUrls("mi_oppo", "", "");
        // Matching is case-sensitive: "OPPO" is not listed and gets the fallback URLs, as null
        // does.
        assertUrls("OPPO", PRIVACY, AGREEMENT);
        assertUrls(null, PRIVACY, AGREEMENT);

        LibA.setUserPrivacyUrl(null);
        LibA.setUserAgreementUrl(null);
        // With both fallbacks cleared, an unlisted channel gets empty strings.
        assertUrls("default", "", "");
    }

    @Test
    public void filingNumberPerChannel() {
        TestApp.initLibA("default");
        String[] listed = {"huawei", "xiaomi", "vivo", "oppo", "honor"};
        for (String channel : listed) {
            LibA.setMarketChannel(channel);
            assertEquals(channel, "", PrivacyUrlOnlyA.INSTANCE.getFilingNumber());
        }
        // Unlisted channels and null both give the fixed text instead of a number.
        for (String channel : new String[]{"default", null}) {
            LibA.setMarketChannel(channel);
            assertEquals("渠道不合法", PrivacyUrlOnlyA.INSTANCE.getFilingNumber());
        }
    }
}
