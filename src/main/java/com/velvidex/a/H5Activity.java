/*
 * Hosts an HTML page bundled in the app's assets inside a bridge-enabled WebView and answers the
 * page's native requests. onCreate registers two activity-result launchers and then initView,
 * which configures the WebView and loads the channel-specific index.html, falling back to the
 * default one. Page script reaches native code through the AndroidBridge interface object and the
 * "callNative" handler, which switches on a functionName field. The avatar flow runs permission
 * check, gallery pick, copy, crop and result processing through ImageUtil callbacks, then sends
 * JSON back through the "callJs" handler. The cropImagePath and sourceImagePath fields carry
 * temp-file paths between these steps until cleanupTempFiles clears them.
 */
package com.velvidex.a;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvidex.a.js.BridgeHandler;
import com.velvidex.a.js.BridgeWebView;
import com.velvidex.a.js.CallBackFunction;
import com.velvidex.a.util.DialogUtils;
import com.velvidex.a.util.ImageUtil;
import com.velvidex.config.LibA;
import com.velvidex.config.privacy.MarketMStore;
import com.velvidex.config.privacy.PrivacyUrl;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面容器
 */
public class H5Activity extends AppCompatActivity {
    private final String TAG = "H5Activity";

    /**
     * Assigned in initView and set to null in onDestroy, which is why callJsWithFunctionName
     * checks it for null before calling into the page.
     */
    private BridgeWebView webView;
    
    // 图片处理相关
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Both launchers are registered in onCreate through initActivityResultLaunchers; AndroidX
     * requires registration before the activity is started, so moving that call later would throw.
     */
    private ActivityResultLauncher<Intent> cropImageLauncher;
    /**
     * Crop output path, set in onCropIntentReady and read by handleCropResult; it stays set after
     * a successful crop and is deleted only by cleanupTempFiles.
     */
    private String cropImagePath;
    /**
     * Private copy of the picked image, set in onImageCopied and deleted either after a successful
     * crop or by cleanupTempFiles.
     */
    private String sourceImagePath; // 源图片路径
    /**
     * Matched in onRequestPermissionsResult so that only results of this class's own permission
     * requests open the picker.
     */
    private static final int REQUEST_CODE_PERMISSION = 1003;
    
    // JavaScript接口类
    public class AndroidBridge {
        private static final String TAG = "AndroidBridge";

        @JavascriptInterface
        public void selectAndCropAvatar() {
            getUserAvatarImg();
        }

        @JavascriptInterface
        public String getAppVersionA() {
            // Any exception from LibA.getAppVersion is replaced by a fixed fallback string, so the
            // page always receives a non-null value.
            try {
                return LibA.getAppVersion();
            } catch (Exception e) {
                return "1.0.0";
            }
        }

        @JavascriptInterface
        public String getPrivacyPolicyUrl() {
            String url = PrivacyUrl.INSTANCE.userPrivacyUrl();
            Log.d(TAG, "getPrivacyPolicyUrl: " + url);
            return url;
        }

        @JavascriptInterface
        public String getUserAgreementUrl() {
            String url = PrivacyUrl.INSTANCE.userAgreementUrl();
            Log.d(TAG, "getUserAgreementUrl: " + url);
            return url;
        }
    }


    /**
     * Reached from both the AndroidBridge interface and the "callNative" handler. With permission
     * granted it opens the picker at once; otherwise a stored flag of "2" shows the settings
     * dialog, and any other value shows the request dialog, whose confirm button leads to
     * requestStoragePermission.
     */
    private void getUserAvatarImg() {
        runOnUiThread(() -> {
            if (checkImagePermission()) {
                openImagePicker();
            } else {
                // The flag moves "0" → "1" → "2" only through requestStoragePermission; "0" is the
                // default when nothing has been stored.
                String isNoMoreInquiries = MarketMStore.INSTANCE.getString("isNoMoreInquiries", "0");
                if ("2".equals(isNoMoreInquiries)) {
                    showPermissionDeniedDialog();
                } else
                    showPermissionRequestDialog();
            }
        });
    }


    /**
     * initWebViewSettings must run before loadUrl, because an object added with
     * addJavascriptInterface only becomes visible to script on the next page load.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        webView = findViewById(R.id.wv);
        
        // 初始化WebView设置
        initWebViewSettings();

        String url = getH5Assets();
        Log.d(TAG, "Loading URL: " + url);
        webView.loadUrl(url);
        
        // 初始化手势检测器
        initGestureDetector();

        // Returning true consumes the long press, so the WebView never starts text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {//禁止文本选择
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        //防止系统放大
        webView.getSettings().setTextZoom(100);
        // A fixed 100 percent text zoom keeps the system font-size setting from rescaling the
        // page.
        webView.setLongClickable(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Returns "" when the channel is null or matches nothing; otherwise the substrings are tested
     * in a fixed order and the first match decides the suffix, so a channel containing two of them
     * gets the earlier one's suffix.
     */
    @NonNull
    private String getChannelSuffix() {
        //根据渠道号不同加载不同的H5资源
        String marketChannel = LibA.getMarketChannel();

        if (marketChannel == null) {
            Log.e(TAG, "Market channel is null");
            return "";
        }
        String channelSuffix = "";
        if (LibA.getMarketChannel().contains("mi")) {   //小米
            channelSuffix = "_mi";
        }
        else if (LibA.getMarketChannel().contains("huawei")) {   //华为
            channelSuffix = "_huawei";
        }
        else if (LibA.getMarketChannel().contains("vivo")) {    //vivo
            channelSuffix = "_vivo";
        } else if (LibA.getMarketChannel().contains("oppo")) {  //oppo
            channelSuffix = "_oppo";
        } else if (LibA.getMarketChannel().contains("honor")) { //荣耀
            channelSuffix = "_honor";
        }
        return channelSuffix;
    }

    /**
     * 检查图片访问权限
     */
    private boolean checkImagePermission() {
        // API 33 (TIRAMISU) and above uses READ_MEDIA_IMAGES, and older versions use
        // READ_EXTERNAL_STORAGE; requestStoragePermission makes the same choice, and the two must
        // stay in step.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
            android.Manifest.permission.READ_MEDIA_IMAGES :
            android.Manifest.permission.READ_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * 打开相册选择图片
     */
    @SuppressLint("IntentReset")
    private void openImagePicker() {
        try {
            // setType replaces the data Uri given to the constructor, so the intent is resolved by
            // action and MIME type.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            
            // 检查是否有应用可以处理这个Intent
            if (intent.resolveActivity(getPackageManager()) != null) {
                // When no activity resolves, the thrown IllegalStateException routes into the
                // first catch for the long toast; any other failure gets the short toast.
                imagePickerLauncher.launch(intent);
                Log.d(TAG, "打开相册选择图片");
            } else {
                throw new IllegalStateException("未找到可用的相册应用");
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "打开相册失败: " + e.getMessage(), e);
            Toasty.for__4(this, "未找到可用的相册应用，请安装系统相册",
                Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "打开相册失败: " + e.getMessage(), e);
            Toasty.for__4(this, "无法打开相册，请检查是否安装了相册应用",
                Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 初始化Activity Result Launchers
     */
    private void initActivityResultLaunchers() {
        // 图片选择器
        imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A RESULT_OK without data is ignored silently, and a cancel is only logged,
                    // because no temp files exist yet at this stage.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        handleImagePickerResult(result.getData());
                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        Log.d(TAG, "用户取消了图片选择");
                    }
                }
            });
        
        // 图片裁剪器
        cropImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancel deletes both temp files and clears their paths; result codes other
                    // than OK and cancel leave the files in place.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        handleCropResult();
                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        Log.d(TAG, "用户取消了图片裁剪");
                        // 清理临时文件
                        cleanupTempFiles();
                    }
                }
            });
    }
    
    /**
     * 处理图片选择回调
     */
    private void handleImagePickerResult(@NonNull Intent data) {
        // A null Uri stops the flow before any copy, so no temp file or path is created.
        Uri imageUri = data.getData();
        if (imageUri == null) {
            Log.e(TAG, "选择的图片 Uri 为空");
            Toasty.for__4(this, "未获取到图片，请重试", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "收到选择的图片 Uri: " + imageUri.toString());

        // 复制图片到私有目录并验证（使用工具类）
        ImageUtil.copyImageToPrivateDir(this, imageUri, new ImageUtil.ImageProcessCallback() {
            // The copy's path is stored before cropping starts, so a later cancel, crop error or
            // successful crop can delete it.
            @Override
            public void onImageCopied(String tempPath, Uri tempUri) {
                // 保存源图片路径，用于后续清理
                sourceImagePath = tempPath;
                // 图片复制成功后，启动裁剪
                startCropActivity(tempUri);
            }

            @Override
            public void onCropIntentReady(Intent intent, String cropOutputPath, Uri tempImageUri) {
                // 这个回调不会在这里触发，因为裁剪Intent在startCropActivity中处理
            }

            @Override
            public void onCropResult(JSONObject result) {
                // 这个回调不会在这里触发，因为裁剪结果在handleCropResult中处理
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "图片处理失败: " + error);
                Toasty.for__4(H5Activity.this, error, 0).show();
            }
        });
    }

    /**
     * 启动图片裁剪Activity
     *
     * @param sourceImageUri 源图片Uri
     */
    private void startCropActivity(Uri sourceImageUri) {
        // 使用工具类创建裁剪Intent
        ImageUtil.createCropIntent(this, sourceImageUri, new ImageUtil.ImageProcessCallback() {
            @Override
            public void onCropIntentReady(Intent cropIntent, String outputPath, Uri outputUri) {
                // 保存输出路径
                cropImagePath = outputPath;

                // 授予所有可能的裁剪应用临时Uri访问权限
                List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, sourceImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A null outputUri means only read access to the source is granted.
                    if (outputUri != null) {
                        grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }

                // 启动裁剪Activity
                cropImageLauncher.launch(cropIntent);
                Log.d(TAG, "启动图片裁剪页面");
            }

            @Override
            public void onImageCopied(String copiedImagePath, Uri copiedImageUri) {
                // 这个回调不会在这里触发
            }

            @Override
            public void onCropResult(JSONObject result) {
                // 这个回调不会在这里触发
            }

            @Override
            public void onError(String error) {
                // Cleanup here removes the source copy, because the crop never started and no
                // later callback would delete it.
                Log.e(TAG, "裁剪初始化失败: " + error);
                Toasty.for__4(H5Activity.this, error, 0).show();
                // 清理临时文件
                cleanupTempFiles();
            }
        });
    }

    /**
     * Reads cropImagePath as set by onCropIntentReady, so it must only run after that callback. On
     * success only the source copy is deleted; the crop output stays until cleanupTempFiles runs,
     * for example in onDestroy.
     */
    private void handleCropResult() {
        // 使用工具类处理裁剪结果
        ImageUtil.processCropResult(cropImagePath, new ImageUtil.ImageProcessCallback() {
            @Override
            public void onCropResult(JSONObject result) {
                // 调用 callJs 返回数据给H5
                callJsWithFunctionName("onAvatarSelected", result.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, "H5 响应: " + data);
                    }
                });
                Log.d(TAG, "头像裁剪成功并返回H5");

                // 清理源图片文件
                ImageUtil.cleanupTempFile(sourceImagePath);
                // Cleared so that a later cleanupTempFiles does not try to delete the same file
                // again.
                sourceImagePath = null;
            }

            @Override
            public void onCropIntentReady(Intent cropIntent, String outputPath, Uri outputUri) {
                // 这个回调不会在这里触发
            }

            @Override
            public void onImageCopied(String copiedImagePath, Uri copiedImageUri) {
                // 这个回调不会在这里触发
            }

            @Override
            public void onError(String error) {
                // The page always gets onAvatarSelectFailed with an object of the form {"error":
                // message}. The toast then picks its text by substring: a message containing
                // either memory or size wording gets the long "image too large" toast, and
                // anything else gets a short toast echoing the message.
                Log.e(TAG, "处理裁剪结果失败: " + error);
                // 通过 callJs 返回错误信息给H5
                try {
                    JSONObject errorData = new JSONObject();
                    errorData.put("error", error);
                    // A null callback is allowed; callJsWithFunctionName then ignores the page's
                    // response.
                    callJsWithFunctionName("onAvatarSelectFailed", errorData.toString(), null);
                } catch (JSONException e) {
                    Log.e(TAG, "构建错误 JSON 失败: " + e.getMessage(), e);
                    String fallbackError = "{\"error\": \"" + error + "\"}";
                    callJsWithFunctionName("onAvatarSelectFailed", fallbackError, null);
                }

                // 根据错误类型显示不同的提示
                if (error != null && (error.contains("内存不足") || error.contains("图片过大"))) {
                    Toasty.for__4(H5Activity.this, "图片过大，请选择较小的图片",
                        Toast.LENGTH_LONG).show();
                } else {
                    Toasty.for__4(H5Activity.this, "处理图片失败: " + error,
                        Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * 检查assets目录下的文件是否存在
     */
    private boolean hasAssetFile(String assetPath) {
        // Opening a stream is the existence test; any IOException, including a missing file,
        // returns false, and the stream is closed at once.
        try {
            android.content.res.AssetManager assetManager = getAssets();
            java.io.InputStream is = assetManager.open(assetPath);
            is.close();
            return true;
        } catch (java.io.IOException e) {
            Log.d(TAG, "exception" + assetPath + ", error: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // With flag "0" and no rationale (first request), it requests and stores "1". After a
        // plain denial the rationale is true, so with flag "1" it requests again and stores "2".
        // With a rationale but a flag other than "1", it only stores "1" and makes no request on
        // this tap. With no rationale and flag "2", it shows the settings dialog.
        MarketMStore mStore = MarketMStore.INSTANCE;
        String isNoMoreInquiries = mStore.getString("isNoMoreInquiries", "0");

        String permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ?
            Manifest.permission.READ_MEDIA_IMAGES :
            Manifest.permission.READ_EXTERNAL_STORAGE;

        // 情况1：系统允许询问权限，用户点击拒绝，对话框不弹出
        // shouldShowRequestPermissionRationale 返回 true 表示"可以再次询问"
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // On this path "2" is written right after the request is sent, before the user has
            // answered it.
            if ("1".equals(isNoMoreInquiries)) {   //第二次弹窗，如果拒绝，直接显示不再询问
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
                mStore.putString("isNoMoreInquiries", "2", 0);
            } else {
                mStore.putString("isNoMoreInquiries", "1", 0);
            }
        }
        // 情况2：系统不允许询问权限（用户选择了"不再询问"）
        // shouldShowRequestPermissionRationale 返回 false 表示"不能再询问"
        // 但此时可能是首次请求，直接发起权限请求
        else {
            if ("2".equals(isNoMoreInquiries)) {
                // 用户之前选择了"不再询问"，显示对话框引导用户去设置
                showPermissionDeniedDialog();
            } else {
                // 首次请求或普通拒绝（未选择"不再询问"），继续请求权限
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
                // The guard only skips a redundant write when the flag is already "1".
                if (!"1".equals(isNoMoreInquiries)) {
                    mStore.putString("isNoMoreInquiries", "1", 0);
                }
            }
        }
    }

    /**
     * 显示权限被拒绝的对话框
     * 引导用户去应用设置页面手动开启权限
     */
    private void showPermissionDeniedDialog() {
        // Shown when the stored flag is "2", either directly from getUserAvatarImg or from
        // requestStoragePermission.
        DialogUtils.INSTANCE.commonDialog(
            "相册被拒绝",
            "相册权限已被拒绝，并且您选择了‘不再询问’。请前往设置页面手动授予权限以继续使用该功能。",
            "取消",
            "确认",
            this,
            new DialogUtils.DialogInterface() {
                @Override
                public void cancel() {
                    // 用户取消，不做任何操作
                }

                @Override
                public void confirm() {
                }
            }
        );
    }

    /**
     * 显示请求相册权限的对话框，用户同意后发起权限请求
     */
    private void showPermissionRequestDialog() {
        // Only the confirm button moves the permission flow forward; cancel leaves the stored flag
        // unchanged, so the same dialog appears on the next attempt.
        DialogUtils.INSTANCE.commonDialog(
            "请求相册权限",
            "我们需要您的相册权限来获取图片。",
            "拒绝",
            "同意",
            this,
            new DialogUtils.DialogInterface() {
                @Override
                public void cancel() {
                }

                @Override
                public void confirm() {
                    requestStoragePermission();
                }
            }
        );
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSION) {
            // grantResults can be empty when the request is interrupted, and that case is treated
            // as a denial. Only the first result is checked, because each request here asks for
            // exactly one permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授权了，直接打开图片选择器
                openImagePicker();
            } else {
                Toasty.try__3(this, "需要存储权限来选择图片",
                    Toast.LENGTH_SHORT).show();
                Log.w(TAG, "存储权限被拒绝");
            }
        }
    }
    
    /**
     * 清理临时文件
     */
    private void cleanupTempFiles() {
        // 使用工具类清理临时文件
        ImageUtil.cleanupTempFiles(cropImagePath, sourceImagePath);
        // Called on crop cancel, on crop-setup error and in onDestroy; nulling the paths makes
        // repeated calls harmless for this class.
        cropImagePath = null;
        sourceImagePath = null;
    }
    
    /**
     * 手势检测监听器
     */
    public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distance is in raw pixels and velocity in pixels per second, matching what onFling
         * reports, so the same thresholds cover a larger share of the screen on low-density
         * displays.
         */
        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_MIN_VELOCITY = 100;
        
        @Override
        public boolean onDown(@androidx.annotation.NonNull MotionEvent e) {
            // GestureDetector only reports a later fling if onDown returns true.
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // 检查滑动起点是否在左边缘区域
                if (e1.getX() < mEdgeThreshold) {
                    // Example on a screen 1080 px wide, where the threshold is 108: a fling from
                    // x=50 to x=300 with a vertical drift of 80 gives deltaX 250 > 100 and 80 <
                    // 125, so with enough velocity the WebView goes back one page.
                    float deltaX = e2.getX() - e1.getX();
                    float deltaY = Math.abs(e2.getY() - e1.getY());
                    
                    // 检查是否是向右滑动
                    if (deltaX > SWIPE_MIN_DISTANCE && 
                        velocityX > SWIPE_MIN_VELOCITY && 
                        deltaY < deltaX / 2) {
                        // Without history the fling is not consumed and falls through to return
                        // false.
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the fling check is printed and the gesture is reported as
                // unhandled.
                e.printStackTrace();
            }
            return false;
        }
    }
    
    /**
     * Left-edge width in pixels, set once in initGestureDetector from the screen width at that
     * moment.
     */
    private int mEdgeThreshold;
    private GestureDetector mGestureDetector;
    
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebViewSettings() {
        android.webkit.WebSettings webSettings = webView.getSettings();
        
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        
        // 启用DOM Storage
        webSettings.setDomStorageEnabled(true);
        
        // 支持缩放
        webSettings.setSupportZoom(true);
        // Built-in zoom enables pinch zooming, while the following line hides the on-screen zoom
        // buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        
        // 设置允许访问文件
        webSettings.setAllowFileAccess(true);
        
        // 设置支持file://协议访问
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        
        // 注册JavaScript接口
        webView.addJavascriptInterface(new AndroidBridge(), "AndroidBridge");

        // The page sends JSON of the form {"functionName": name} and gets a plain string back.
        // Data that cannot be parsed is rethrown as a RuntimeException, so no callback is sent.
        // Unknown names return the "unknown call" text, and avatarImg returns "" at once, while
        // the image itself arrives later through callJs as onAvatarSelected.
        webView.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                String result = "未知的函数调用";

                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // optString yields "" for a missing key, which lands in the default branch.
                String functionName = jsonObject.optString("functionName");
                switch (functionName) {
                    default: {
                        Log.w(TAG, "未知的函数调用: " + functionName);
                        break;
                    }
                    case "privacyUrl": { //隐私协议地址
                        result = PrivacyUrl.INSTANCE.userPrivacyUrl();
                        Log.d(TAG, "返回隐私协议地址: " + result);
                        break;
                    }
                    case "agreementUrl": { //用户协议地址
                        result = PrivacyUrl.INSTANCE.userAgreementUrl();
                        Log.d(TAG, "返回用户协议地址: " + result);
                        break;
                    }
                    case "versionCode": { //版本号获取
                        result = LibA.getAppVersion();
                        Log.d(TAG, "版本号获取：" + result);
                        break;
                    }
                    case "filingNumber": { //备案号获取
                        result = LibA.getFilingNumber();
                        Log.d(TAG, "备案号获取：" + result);
                        break;
                    }
                    // Starts the asynchronous avatar flow, which may first show a permission
                    // dialog.
                    case "avatarImg": { //头像上传
                        getUserAvatarImg();
                        Log.d(TAG, "头像上传");
                        result = "";
                        break;
                    }
                }

                Log.d(TAG, "callNative return: " + result);
                // Each call with parseable data is answered exactly once, including unknown names.
                function.onCallBack(result);
            }
        });
    }
    
    /**
     * 初始化手势检测器
     */
    private void initGestureDetector() {
        // 获取屏幕宽度
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Integer division sets the edge: 1080 px wide gives 108, and 1440 px gives 144.
        int screenWidth = metrics.widthPixels;
        
        // 设置左边缘阈值（屏幕左侧10%的区域）
        mEdgeThreshold = screenWidth / 10;

        // 创建手势检测器
        mGestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // 设置触摸监听
        webView.setOnTouchListener((v, event) -> {
            // Every touch is fed to the detector, but returning false lets the WebView still
            // scroll and click normally.
            mGestureDetector.onTouchEvent(event);
            return false; // 返回 false 让 WebView 继续处理其他触摸事件
        });
    }

    /**
     * 调用 JavaScript 函数的通用方法
     * 
     * @param functionName JavaScript 函数名称
     * @param data 传递给 JavaScript 函数的数据（JSON 格式字符串）
     * @param callback 回调函数，接收 JavaScript 返回的数据
     */
    private void callJsWithFunctionName(String functionName, String data, @Nullable CallBackFunction callback) {
        // After onDestroy has nulled webView, calls such as a late crop result do nothing.
        if (webView == null || functionName == null || functionName.isEmpty()) {
            return;
        }
        
        try {
            // 构建符合 JsBridge 协议的调用数据
            String callData = buildCallData(functionName, data).toString();
            Log.d(TAG, "调用 callJs handler, functionName: " + functionName);
            
            // 使用 JsBridge 的 callHandler 方式调用，可以获取响应
            runOnUiThread(() -> {
                // WebView methods must be called on the main thread, so the call is posted there
                // whatever thread the ImageUtil callback used.
                webView.callHandler("callJs", callData, response -> {
                    Log.d(TAG, "JsBridge 调用成功, functionName: " + functionName);
                    if (callback != null) {
                        callback.onCallBack(response);
                    }

                });
            });
        } catch (JSONException e) {
            Log.e(TAG, "构建 callJs 数据失败: " + e.getMessage(), e);
        }
    }
    
    /**
     * 构建调用 JavaScript 的数据格式
     * 返回格式: {"functionName": "xxx", "body": "yyy"}
     * 
     * @param functionName JavaScript 函数名称
     * @param data 传递的数据（JSON 格式字符串）
     * @return 构建的 JSONObject
     * @throws JSONException JSON 构建异常
     */
    private JSONObject buildCallData(String functionName, String data) throws JSONException {
        // For example, ("onAvatarSelected", "{\"a\":1}") gives
        // {"functionName":"onAvatarSelected","body":"{\"a\":1}"}. The body is stored as a string,
        // not a nested object, and null or empty data leaves out the body key.
        JSONObject callData = new JSONObject();
        callData.put("functionName", functionName);
        // body 可以是 JSON 字符串或空字符串
        if (data != null && !data.isEmpty()) {
            callData.put("body", data);
        }
        return callData;
    }

    /**
     * With suffix "_x", it checks "web_x/index.html" and falls back to "web/index.html" when that
     * is missing; with suffix "", both paths are the same default page.
     */
    private String getH5Assets() {
        String channelSuffix = getChannelSuffix();
        String mH5Path =  "web";

        String urlPath;
        // 检查 assets 中是否存在对应的渠道文件
        String checkPath = mH5Path + channelSuffix + "/index.html";
        if (hasAssetFile(checkPath)) {
            // 文件存在，使用渠道对应的路径
            urlPath = "file:///android_asset/" + mH5Path + channelSuffix + "/index.html";
        } else {
            // 文件不存在，回退到默认路径（mH5Path）
            urlPath = "file:///android_asset/" + mH5Path + "/index.html";
        }

        return urlPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up R.id.wv, and the launchers must be
        // registered before the activity starts.
        setContentView(R.layout.activity_h5);
        
        // 初始化 Activity Result Launchers
        initActivityResultLaunchers();
        
        // 初始化视图
        initView();
    }
    
    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the field is nulled so later bridge
        // callbacks skip the page.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        
        // 清理临时文件
        cleanupTempFiles();
        
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // The back key walks WebView history first and only leaves the activity when no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
