/*
 * Drives the launcher's first run step by step. setup shows the privacy dialog, its text is
 * printed and its window is rendered by draw. The agree click records an intent, which is replayed
 * into H5Activity, and then callNative is called once per function name with a callback that
 * prints the answer. Each step needs the one before it, since the intent only exists after the
 * click.
 */
package com.velvidex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvidex.a.H5Activity;
import com.velvidex.a.R;
import com.yt.application.NativeBridgeModule;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): opens the launcher in Robolectric as Android does, prints what shows,
 * draws the first screen into target/start.png, then plays the uni-app runtime's part for
 * NativeBridgeModule. Not a test: the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup has run onCreate through onResume, so the dialog the launcher showed on this fresh
        // start is the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[launcher] privacy dialog: "
                + ((TextView) dialog.findViewById(R.id.tv_privacy_content)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_privacy_hint)).getText());
        draw(dialog.getWindow().getDecorView(), "target/start.png");

        dialog.findViewById(R.id.tv_agree).performClick();
        // Takes the first intent recorded since start; it is null if agree started nothing, and
        // the next line would then throw.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("[launcher] agree -> " + next.getComponent().getClassName());
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, next).setup().get();
        System.out.println("[H5Activity] loads " + shadowOf((WebView) h5.findViewById(R.id.wv)).getLastLoadedUrl());

        // NativeBridgeModuleTest shows that "share" answers code -2, so the last line printed is
        // an error answer.
        for (String name : new String[]{"versionCode", "filingNumber", "privacyUrl", "agreementUrl", "share"}) {
            JSONObject params = new JSONObject();
            params.put("functionName", name);
            new NativeBridgeModule().callNative(params,
                    data -> System.out.println("[uni.callNative] " + params + " -> " + data));
        }
    }

    private static void draw(View view, String file) throws Exception {
        // Width and height come from the laid-out view; createBitmap throws if either is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Grey shows where the view paints nothing; otherwise those pixels would stay transparent
        // in the PNG.
        bitmap.eraseColor(0xFF808080);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] drawn into " + file);
    }
}
