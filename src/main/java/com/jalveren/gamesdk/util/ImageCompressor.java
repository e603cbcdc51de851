/*
 * Re-encodes an image file as JPEG, lowering the quality in steps of 10 until the result is under
 * 21504 bytes or the quality reaches 0. It writes the bytes to the file returned by
 * CameraUtil.getPhotoFile and returns that file's absolute path. It returns an empty string when
 * the source cannot be decoded or the file cannot be obtained or written.
 */
package com.jalveren.gamesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {

    public static final String COMPRESSED_FILE_NAME = "dzmj_cap_comp.jpg";

    public static String compressImage(String photoPath, String compressedFileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded at full size, so only JPEG quality reduces the output size.
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int quality = 100;
        // 先以最高质量压缩到字节流中
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
        while (byteArrayOutputStream.toByteArray().length / 1024 > 20 && quality > 0) {

            // Reset so the stream holds only the latest encoding rather than all of them appended
            // together.
            byteArrayOutputStream.reset();

            quality = quality - 10;

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }

        byte[] out = byteArrayOutputStream.toByteArray();
        Log.i(ImageCompressor.class.getSimpleName(), "image compressedSize=" + out.length / 1024 + "kb");

        FileOutputStream fos;
        File file;
        String savedCompressedImageFilePath = "";
        // A null file leaves the returned path as "".
        if ((file = CameraUtil.getPhotoFile(compressedFileName)) != null) {
            try {
                // Overwrites any existing file with the same name.
                fos = new FileOutputStream(file);
                fos.write(out, 0, out.length);
                fos.flush();
                fos.close();
                savedCompressedImageFilePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedCompressedImageFilePath;
    }
}
