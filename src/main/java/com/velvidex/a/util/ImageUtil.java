/*
 * Moves a chosen avatar image through three steps, each reporting its outcome through an
 * ImageProcessCallback instead of return values or thrown exceptions. copyImageToPrivateDir copies
 * a content Uri into the app's external Pictures directory and hands back a path plus a
 * FileProvider Uri. createCropIntent prepares an empty output file and a crop Intent aimed at it,
 * and processCropResult re-encodes the written crop file as Base64 JPEG inside a JSON object. All
 * methods are static and keep no state, so the caller must carry the crop file path from
 * onCropIntentReady to processCropResult. cleanupTempFile and cleanupTempFiles delete files these
 * steps leave behind.
 */
package com.velvidex.a.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 图片处理工具类
 * <p>
 * 提供图片相关的通用操作，包括：
 * - 复制图片到应用私有目录
 * - 创建图片裁剪 Intent
 * - 处理裁剪结果
 * </p>
 *
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Appended to the package name to form the FileProvider authority: for package com.example.app
     * it yields com.example.app.h5activity.fileprovider. This must equal the provider declared for
     * the app, or getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = ".h5activity.fileprovider";

    /**
     * JPEG quality on the 0 to 100 scale, used when processCropResult re-encodes the crop.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Copy chunk size: at most 8192 bytes move per read.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * 图片处理回调接口
     */
    public interface ImageProcessCallback {
        /**
         * 图片复制成功
         *
         * @param filePath 文件路径
         * @param fileUri  FileProvider Uri
         */
        void onImageCopied(String filePath, Uri fileUri);

        /**
         * 裁剪 Intent 创建成功
         *
         * @param cropIntent 裁剪 Intent
         * @param cropFilePath 裁剪文件路径
         * @param cropUri 裁剪文件 Uri
         */
        void onCropIntentReady(Intent cropIntent, String cropFilePath, Uri cropUri);

        /**
         * 裁剪结果处理成功
         *
         * @param result 结果 JSON
         */
        void onCropResult(JSONObject result);

        /**
         * 处理失败
         *
         * @param error 错误信息
         */
        void onError(String error);
    }

    /**
     * 复制图片到应用私有目录
     * <p>
     * 将选择的图片复制到应用的私有目录，
     * 并生成 FileProvider Uri。
     * </p>
     *
     * @param context  上下文
     * @param imageUri 图片 Uri
     * @param callback 处理回调
     */
    public static void copyImageToPrivateDir(Context context, Uri imageUri, ImageProcessCallback callback) {
        // Parameter errors can only be reported when a callback exists; with a null callback the
        // call silently does nothing.
        if (context == null || imageUri == null || callback == null) {
            if (callback != null) {
                callback.onError("参数不能为空");
            }
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File tempDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (tempDir == null) {
                callback.onError("无法获取外部存储目录");
                return;
            }

            // Copies go into an avatar_temp subfolder of the external Pictures directory. mkdirs
            // runs only when that folder is missing, and a failed creation stops before any stream
            // is opened.
            File avatarTempDir = new File(tempDir, "avatar_temp");
            if (!avatarTempDir.exists() && !avatarTempDir.mkdirs()) {
                callback.onError("无法创建临时目录: " + avatarTempDir.getAbsolutePath());
                return;
            }

            // Names are unique only to the second: two copies in the same second get the same
            // name, and FileOutputStream then truncates and overwrites the earlier file.
            String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.CHINA)
                    .format(new java.util.Date());
            String tempFileName = "SOURCE_AVATAR_" + timeStamp + ".jpg";
            File tempFile = new File(avatarTempDir, tempFileName);

            // openInputStream can throw SecurityException when the app lacks access to the Uri,
            // which the dedicated catch below reports; a null stream is reported here instead.
            inputStream = context.getContentResolver().openInputStream(imageUri);
            if (inputStream == null) {
                callback.onError("无法打开输入流，Uri: " + imageUri);
                return;
            }
            outputStream = new FileOutputStream(tempFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            long totalBytes = 0;
            // read returns -1 at end of stream, which ends the loop. A 20000-byte image needs at
            // least three reads, for example 8192, 8192 and 3616 bytes.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytes += bytesRead;
            }
            Log.d(TAG, "图片复制成功，大小: " + totalBytes + " bytes");

            outputStream.flush();

            // A zero-length copy, such as one from an empty source, is reported as an error
            // instead of being handed on.
            if (!tempFile.exists() || tempFile.length() == 0) {
                callback.onError("复制后的文件不存在或为空");
                return;
            }

            String filePath = tempFile.getAbsolutePath();
            // This inner catch gives a FileProvider-specific message; an IllegalArgumentException
            // thrown from inside onImageCopied also lands here.
            try {
                Uri fileUri = FileProvider.getUriForFile(context, 
                        String.format("%s%s", context.getPackageName(), FILE_PROVIDER_AUTHORITY), 
                        tempFile);
                callback.onImageCopied(filePath, fileUri);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "FileProvider 配置错误: " + e.getMessage(), e);
                callback.onError("FileProvider 配置错误: " + e.getMessage());
            }

        } catch (SecurityException e) {
            Log.e(TAG, "权限错误: " + e.getMessage(), e);
            callback.onError("没有权限读取图片: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "复制图片失败: " + e.getMessage(), e);
            callback.onError("复制图片失败: " + e.getMessage());
        } finally {
            // onImageCopied has already run when the streams close, but the bytes were written by
            // then. Closing here covers every early return and exception path.
            closeStream(outputStream);
            closeStream(inputStream);
        }
    }

    /**
     * 创建图片裁剪 Intent
     * <p>
     * 显式指定 output 参数，让裁剪应用将结果保存到应用的 FileProvider Uri。
     * 这需要为裁剪应用授予写入权限（通过 FLAG_GRANT_READ_URI_PERMISSION 和 FLAG_GRANT_WRITE_URI_PERMISSION）。
     * </p>
     * 
     * <b>注意：</b>
     * <ul>
     *   <li>这需要设备上安装了支持系统裁剪功能的应用</li>
     *   <li>如果没有找到裁剪应用，回调 onError() 返回错误</li>
     * </ul>
     *
     * @param context 上下文
     * @param sourceUri 源图片 Uri
     * @param callback 处理回调
     */
    public static void createCropIntent(Context context, Uri sourceUri, ImageProcessCallback callback) {
        if (context == null || sourceUri == null || callback == null) {
            if (callback != null) {
                callback.onError("参数不能为空");
            }
            return;
        }

        try {
            // The output file is created before any crop app is found, so the "no crop app" path
            // deletes it.
            File cropOutputFile = createTempImageFile(context);
            String cropFilePath = cropOutputFile.getAbsolutePath();
            
            // The output Uri is built before crop apps are looked up, so a mismatched authority
            // throws IllegalArgumentException here and is reported by the first catch.
            android.net.Uri cropOutputUri = FileProvider.getUriForFile(context, 
                    String.format("%s%s", context.getPackageName(), FILE_PROVIDER_AUTHORITY), 
                    cropOutputFile);

            // The source Uri and image type form the intent data, and the grant flags apply to
            // that data Uri for whichever activity receives the intent.
            android.content.Intent cropIntent = new android.content.Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(sourceUri, "image/*");
            cropIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // With flags 0 this lists the activities matching the action and data type; an empty
            // list means the intent has no target.
            java.util.List<android.content.pm.ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(cropIntent, 0);

            if (resInfoList.isEmpty()) {
                cleanupTempFile(cropFilePath);
                callback.onError("未找到可用的图片裁剪应用");
                return;
            }

            // The extras request a square crop scaled to 200 by 200 pixels, written as JPEG to
            // cropOutputUri instead of returned as bitmap data in the result, with face detection
            // off.
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 200);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("output", cropOutputUri);
            cropIntent.putExtra("outputFormat", android.graphics.Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);

            // The Intent is only built here; launching it and later passing cropFilePath to
            // processCropResult is left to the callback.
            callback.onCropIntentReady(cropIntent, cropFilePath, cropOutputUri);
            Log.d(TAG, "裁剪 Intent 创建成功");

        } catch (IllegalArgumentException e) {
            Log.e(TAG, "FileProvider 配置错误: " + e.getMessage(), e);
            callback.onError("FileProvider 配置错误: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "创建裁剪 Intent 失败: " + e.getMessage(), e);
            callback.onError("创建裁剪 Intent 失败: " + e.getMessage());
        }
    }

    /**
     * 创建临时图片文件
     * <p>
     * 在应用的私有目录（外部存储 Pictures 目录）中创建临时文件，
     * 文件包含时间戳以避免重名，并使用 .jpg 后缀。
     * </p>
     *
     * @param context 上下文
     * @return 临时文件
     * @throws IOException 如果创建失败
     */
    public static File createTempImageFile(Context context) throws IOException {
        // Unlike the callback methods, this one signals each failure with IOException, which
        // createCropIntent's general catch turns into onError.
        if (context == null) {
            throw new IOException("Context 不能为空");
        }

        String timeStamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.CHINA)
                .format(new java.util.Date());
        String imageFileName = "CROP_AVATAR_" + timeStamp + "_";

        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            throw new IOException("无法获取外部存储目录");
        }

        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("无法创建存储目录: " + storageDir.getAbsolutePath());
        }

        // createTempFile inserts random characters between prefix and suffix, giving names like
        // CROP_AVATAR_<timestamp>_<digits>.jpg that stay unique within one second. It creates the
        // file empty, directly in Pictures rather than avatar_temp, so a crop app that never
        // writes it leaves a zero-length file.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * 处理裁剪结果
     * <p>
     * 验证裁剪后的图片文件并转换为 Base64 格式。
     * 如果处理成功，返回 JSON 格式的结果，包含路径、文件名和 Base64 数据。
     * </p>
     *
     * @param cropFilePath 裁剪文件路径
     * @param callback     处理回调
     */
    public static void processCropResult(String cropFilePath, ImageProcessCallback callback) {
        // An empty path is treated the same as a null one.
        if (cropFilePath == null || cropFilePath.isEmpty() || callback == null) {
            if (callback != null) {
                callback.onError("参数不能为空");
            }
            return;
        }

        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;

        try {
            File cropFile = new File(cropFilePath);
            if (!cropFile.exists()) {
                callback.onError("裁剪后的图片文件不存在: " + cropFilePath);
                return;
            }

            // The size check separates a crop that was never written, which leaves the empty file
            // from createTempImageFile, from a file that is gone.
            long fileSize = cropFile.length();
            if (fileSize == 0) {
                callback.onError("裁剪后的图片文件为空");
                return;
            }

            Log.d(TAG, "裁剪后的图片文件存在，大小: " + fileSize + " bytes");

            // The whole file is decoded at full size with no sampling; decodeFile returns null for
            // data it cannot decode, such as a non-image file.
            bitmap = BitmapFactory.decodeFile(cropFilePath);
            if (bitmap == null) {
                callback.onError("无法解码图片文件");
                return;
            }

            baos = new ByteArrayOutputStream();
            // The crop is re-encoded at quality 80 even if it was already JPEG, so the Base64
            // holds this re-encoding, not the bytes on disk.
            boolean compressSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
            if (!compressSuccess) {
                callback.onError("图片压缩失败");
                return;
            }

            byte[] imageData = baos.toByteArray();
            // NO_WRAP keeps the Base64 on one line; every 3 bytes become 4 characters, so 3000
            // bytes give 4000 characters.
            String base64Image = android.util.Base64.encodeToString(imageData, android.util.Base64.NO_WRAP);

            // url holds the absolute local file path, not a web address, and the file is not
            // deleted here.
            JSONObject result = new JSONObject();
            result.put("url", cropFilePath);
            result.put("base64", base64Image);
            result.put("fileName", cropFile.getName());

            callback.onCropResult(result);
            Log.d(TAG, "裁剪结果处理成功");

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "内存不足: " + e.getMessage(), e);
            callback.onError("图片过大，内存不足");
        } catch (Exception e) {
            Log.e(TAG, "处理裁剪结果失败: " + e.getMessage(), e);
            callback.onError("处理裁剪结果失败: " + e.getMessage());
        } finally {
            // Closing a ByteArrayOutputStream has no effect. Recycling frees the bitmap's pixels
            // on every path, whether the method succeeded or failed.
            closeStream(baos);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 关闭流
     */
    private static void closeStream(OutputStream stream) {
        // Close failures are logged and swallowed, so they never replace the outcome already sent
        // to the callback.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭输出流失败: " + e.getMessage());
            }
        }
    }

    /**
     * 关闭流
     */
    private static void closeStream(InputStream stream) {
        // As in the output overload, a failed close is only logged.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "关闭输入流失败: " + e.getMessage());
            }
        }
    }

    /**
     * 清理临时文件
     * <p>
     * 清理指定路径的临时文件。
     * </p>
     *
     * @param filePath 文件路径
     */
    public static void cleanupTempFile(String filePath) {
        // Null or empty paths are ignored and a missing file is skipped without logging; a failed
        // delete is only logged, never reported.
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        File file = new File(filePath);
        if (file.exists()) {
            boolean deleteSuccess = file.delete();
            Log.d(TAG, "清理临时文件: " + filePath + ", 结果: " + deleteSuccess);
        }
    }

    /**
     * 批量清理临时文件
     *
     * @param filePaths 文件路径列表
     */
    public static void cleanupTempFiles(String... filePaths) {
        // A null array is ignored, and cleanupTempFile skips null or empty entries, so the
        // arguments may mix real and absent paths.
        if (filePaths == null) {
            return;
        }

        for (String filePath : filePaths) {
            cleanupTempFile(filePath);
        }
    }
}
