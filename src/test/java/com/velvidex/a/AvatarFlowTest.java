/*
 * Robolectric tests of the avatar flow in H5Activity. The flow covers a permission prompt whose
 * outcome is kept in MarketMStore under isNoMoreInquiries, and a gallery pick started by the
 * page's callNative avatarImg message. It continues with a copy of the picked image under
 * avatar_temp, a crop request to an outside app, and a final callJs message back to the page.
 * Native graphics mode lets Bitmap encode and decode real image data.
 */
package com.velvidex.a;

import static com.velvidex.TestApp.pageMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velvidex.TestApp;
import com.velvidex.a.js.BridgeWebView;
import com.velvidex.config.privacy.MarketMStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarFlowTest {
    private static final String PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * A fixed content URI that the shadow resolver maps to test bytes, standing for the image the
     * user picks.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    private H5Activity activity;
    private BridgeWebView webView;
    private H5Activity.AndroidBridge bridge;
    private File pictures;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // FileProvider caches its roots per authority, and each test has a files dir of its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // LibA is initialised before the activity is built, in the same order as
        // H5ActivityTest.start.
        TestApp.initLibA("default");
        activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        webView = activity.findViewById(R.id.wv);
        bridge = (H5Activity.AndroidBridge) shadowOf(webView).getJavascriptInterface("AndroidBridge");
        // Crop output files and the avatar_temp copies are looked up under this directory.
        pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * A 40 by 40 solid red PNG; croppedAvatarReachesThePage checks that the width survives the
     * trip back to the page.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void installApp(String action, String packageName) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Reads the d_title view that DialogUtils.commonDialog fills, on the most recently created
     * dialog.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_title)).getText().toString();
    }

    /** Permission granted, a gallery present: the page asks (callNative avatarImg), the user picks an image. */
    private void pickImage(byte[] image) throws Exception {
        // With the permission already granted, the flow goes straight to the gallery without a
        // permission dialog.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        installApp(Intent.ACTION_PICK, "com.example.gallery");
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(image));
        TestApp.postFromPage(webView, new JSONObject().put("handlerName", "callNative")
                .put("data", new JSONObject().put("functionName", "avatarImg")).put("callbackId", "cb_avatar"));
        // The page's callback is answered at once with an empty string, before any image is
        // chosen; the image itself arrives later through callJs.
        assertEquals("", pageMessage(webView).getString("responseData"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    private Intent cropIntent() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Null when nothing was started for a result, as when no crop app is installed.
        return started == null ? null : started.intent;
    }

    private File copiedSource() {
        File[] copies = new File(pictures, "avatar_temp").listFiles();
        // Exactly one copy must exist, so a test deletes the earlier copy before picking again.
        assertEquals(1, copies.length);
        return copies[0];
    }

    @Test
    public void permissionDialogsFollowTheStoredFlag() {
        bridge.selectAndCropAvatar();
        assertEquals("请求相册权限", dialogTitle());
        Dialog request = ShadowDialog.getLatestDialog();
        request.findViewById(R.id.d_ok).performClick();
        // The confirm button dismisses the request dialog before the system permission request is
        // made.
        assertFalse(request.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{PERMISSION}, asked.requestedPermissions);
        assertEquals("1", MarketMStore.INSTANCE.getString("isNoMoreInquiries", "0"));

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要存储权限来选择图片", ShadowToast.getTextOfLatestToast());

        // refused once: the second prompt moves the flag to "2"
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        bridge.selectAndCropAvatar();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_ok).performClick();
        assertEquals("2", MarketMStore.INSTANCE.getString("isNoMoreInquiries", "0"));

        bridge.selectAndCropAvatar();
        // With the flag at 2, the same call shows the refusal dialog instead of the request
        // dialog.
        assertEquals("相册被拒绝", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.d_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void croppedAvatarReachesThePage() throws Exception {
        byte[] image = png();
        installApp("com.android.camera.action.CROP", "com.example.crop");
        pickImage(image);
        File source = copiedSource();
        assertArrayEquals(image, Files.readAllBytes(source.toPath()));

        Intent crop = cropIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        assertEquals("com.ys.hgdd.h5activity.fileprovider", output.getAuthority());
        // The test writes the PNG into the output file in place of a crop app.
        File cropped = new File(pictures, output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(image);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // Idling runs whatever the result handling posted to the main looper before the page
        // message is read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject call = pageMessage(webView);
        assertEquals("callJs", call.getString("handlerName"));
        JSONObject data = new JSONObject(call.getString("data"));
        assertEquals("onAvatarSelected", data.getString("functionName"));
        JSONObject body = new JSONObject(data.getString("body"));
        assertEquals(cropped.getAbsolutePath(), body.getString("url"));
        assertEquals(cropped.getName(), body.getString("fileName"));
        // NO_WRAP matches Base64 text without line breaks; decoding back to a 40-pixel-wide bitmap
        // shows the size was kept.
        byte[] jpeg = Base64.decode(body.getString("base64"), Base64.NO_WRAP);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, sent.getWidth());
        assertFalse(source.exists());
    }

    @Test
    public void emptyCropFailsAndCancelRemovesTheTempFiles() throws Exception {
        installApp("com.android.camera.action.CROP", "com.example.crop");
        pickImage(png());
        shadowOf(activity).receiveResult(cropIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject data = new JSONObject(pageMessage(webView).getString("data"));
        assertEquals("onAvatarSelectFailed", data.getString("functionName"));
        assertEquals("裁剪后的图片文件为空", new JSONObject(data.getString("body")).getString("error"));
        assertEquals("处理图片失败: 裁剪后的图片文件为空", ShadowToast.getTextOfLatestToast());

        // Clearing the store and deleting the earlier copy lets the second pick start over, since
        // copiedSource needs a single file.
        MarketMStore.INSTANCE.clearAll();
        copiedSource().delete();
        pickImage(png());
        Intent crop = cropIntent();
        File source = copiedSource();
        File cropped = new File(pictures, ((Uri) crop.getParcelableExtra("output")).getLastPathSegment());
        // The output file exists before the crop app is started, so canceling has a file to
        // remove.
        assertTrue(cropped.exists());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(source.exists());
        assertFalse(cropped.exists());
    }

    @Test
    public void withoutACropAppTheUserIsTold() throws Exception {
        // Only the gallery from pickImage is installed here, with no crop app.
        pickImage(png());
        assertNull(cropIntent());
        assertEquals("未找到可用的图片裁剪应用", ShadowToast.getTextOfLatestToast());
    }
}
