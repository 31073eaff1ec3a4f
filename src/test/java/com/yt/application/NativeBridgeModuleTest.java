/*
 * Calls NativeBridgeModule.callNative the way the uni-app runtime would, with one functionName per
 * call, and checks the code and msg of each answer: 0 with the app value for known names, and -2
 * for unknown or missing ones.
 */
package com.yt.application;

import static com.velvidex.TestApp.AGREEMENT;
import static com.velvidex.TestApp.FILING;
import static com.velvidex.TestApp.PRIVACY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeModuleTest {
    private static final String OPPO = "https://static.example/app/privacy/hgdd/hgdd-oppo-oa-";

    /** uni.callNative as the uni-app runtime makes it. */
    private static JSONObject call(String functionName) {
        JSONObject params = new JSONObject();
        params.put("functionName", functionName);
        // A one-slot array lets the lambda hand the answer out; it stays null unless callNative
        // invokes the callback before returning.
        JSONObject[] answer = new JSONObject[1];
        new NativeBridgeModule().callNative(params, data -> answer[0] = (JSONObject) data);
        return answer[0];
    }

    private static void assertAnswer(int code, String msg, JSONObject answer) {
        assertEquals(answer.toString(), code, answer.getIntValue("code"));
        assertEquals(msg, answer.getString("msg"));
    }

    @Test
    public void answersTheAppValues() {
        TestApp.initLibA("default");
        assertAnswer(0, "1.0.1", call("versionCode"));
        assertAnswer(0, FILING, call("filingNumber"));
        assertAnswer(0, PRIVACY, call("privacyUrl"));
        assertAnswer(0, AGREEMENT, call("agreementUrl"));

        // Re-initialising with the oppo channel switches both URLs to the oppo pages.
        TestApp.initLibA("oppo");
        assertAnswer(0, OPPO + "privacy.html", call("privacyUrl"));
        assertAnswer(0, OPPO + "agreement.html", call("agreementUrl"));
    }

    @Test
    public void anUnknownOrMissingNameAnswersMinus2() {
        // A null functionName gets the same -2 answer as an unknown one.
        for (String name : new String[]{"share", null}) {
            JSONObject answer = call(name);
            assertEquals(-2, answer.getIntValue("code"));
            assertTrue(answer.getString("msg").contains("不存在的functionName"));
        }
    }
}
