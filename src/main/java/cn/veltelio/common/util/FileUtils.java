/*
 * File and image helpers built around an app cache folder. The folder lives in external cache
 * storage when that is mounted and writable, else in internal cache. downloadFile streams a URL
 * into that folder. compressAndSaveImage chains decodeSampledBitmap, a rotation from
 * readExifRotation and rotateBitmap, PNG encoding and writeBytesToFile. The remaining helpers
 * report storage size, delete files and split file names.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import cn.veltelio.MWConfig;
import cn.veltelio.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class FileUtils {

    /**
     * Ends with a separator so a file name can be appended directly, as downloadFile does.
     */
    public static String getCacheDirPath(Context context) {
        return getDiskCacheDir(context, "mw_cache").getPath() + File.separator;
    }


    static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();


    @SuppressWarnings("newapi")
    public static String downloadFile(String url, String fileName) throws MalformedURLException {
        Logger.debug("FileUtils start down shared image");
        URL Url = new URL(url);
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            URLConnection conn = Url.openConnection();
            conn.connect();
            in = conn.getInputStream();
            int finalLength = conn.getContentLength();
            // An unknown length, reported as -1, or an empty body counts as failure before any
            // file is created.
            if (finalLength <= 0) {
                return "RESULT_ERROR";
            }

            String path = getCacheDirPath(MWConfig.getContext()) + fileName;
            File file = new File(path);
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return "RESULT_ERROR";
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(fos);
        }
        Logger.debug("FileUtils down shared image complete");
        return "SUCCESS";
    }


    public static long getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long totalBlocks;
        // The long getters exist from API 18; older devices use the int ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }
        // Both operands are long, so 4096-byte blocks times 1,000,000 blocks give 4,096,000,000
        // without int overflow.
        return totalBlocks * blockSize;
    }

    /**
     * External cache is used only when storage is mounted, write permission is granted and the
     * directory is available.
     */
    private static boolean isExternalStorageUsable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                CommonUtils.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                context.getExternalCacheDir() != null;
    }

    /**
     * Falls back to internal cache when the external one is missing, and returns null if neither
     * exists. With a name, the subfolder is returned if it exists or can be created, otherwise the
     * base folder. A null name returns the base folder.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File file = isExternalStorageUsable(context) ? context.getExternalCacheDir() : context.getCacheDir();

        if (file == null) {
            file = context.getCacheDir();
            if (file == null) {
                return null;
            }
        }

        if (uniqueName != null) {
            File cacheFile = new File(file, uniqueName);
            if (cacheFile.exists()) {
                return cacheFile;
            }
            if (cacheFile.mkdir()) {
                return cacheFile;
            }
        }

        return file;
    }

    /**
     * False for an empty path, a missing file or a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Decodes a downsampled copy of the image, rotates it by its EXIF orientation
     * and writes it as PNG to the target path.
     *
     * @param imagePathOrigin path of the source image
     * @param imagePathTarget path to write the compressed image to
     * @return the written file, or null on failure
     */
    public static File compressAndSaveImage(String imagePathOrigin, String imagePathTarget) {
        File file = null;

        Bitmap bitmap = null;

        Bitmap rotateBitmap = null;

        bitmap = FileUtils.decodeSampledBitmap(imagePathOrigin);
        if (bitmap == null) {
            return null;
        }
        rotateBitmap = FileUtils.rotateBitmapForPath(imagePathOrigin, bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores the quality value 60.
        rotateBitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);

        byte[] bytes = baos.toByteArray();
        try {
            file = FileUtils.writeBytesToFile(bytes, imagePathTarget);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // With zero rotation the rotated bitmap may be the same object as the decoded one,
            // since createBitmap can return an immutable source unchanged; the isRecycled check
            // below then keeps it from being recycled twice.
            if (!rotateBitmap.isRecycled()) {
                rotateBitmap.recycle();
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return file;
    }

    // Rotates the bitmap by the EXIF orientation of the file at the given path
    private static Bitmap rotateBitmapForPath(String filePath, Bitmap inputBitmap) {
        int rotationDegrees = FileUtils.readExifRotation(filePath);
        return FileUtils.rotateBitmap(rotationDegrees, inputBitmap);
    }

    /**
     * Rotates with filtering, and createBitmap shifts the result back into view, so a 200x100
     * bitmap turned 90 degrees becomes 100x200.
     */
    public static Bitmap rotateBitmap(int rotationDegrees, Bitmap inputBitmap) {
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(),
                inputBitmap.getHeight(), rotationMatrix, true);
    }

    /**
     * Reads the EXIF orientation of the image file.
     *
     * @param filePath path of the image
     * @return rotation in degrees, 0 if none or unreadable
     */
    public static int readExifRotation(String filePath) {
        int rotationDegrees = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations, like an unreadable file, all give 0.
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegrees;
    }

    /**
     * Returns null when the File cannot be constructed, as with a null path, or cannot be written;
     * write errors are printed. Closing the buffered stream closes the file stream.
     */
    public static File writeBytesToFile(byte[] bytes, String filePath) {
        BufferedOutputStream bufferedOutputStream = null;
        File file = null;
        try {
            file = new File(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            IoUtils.closeQuietly(bufferedOutputStream);
        }
        return file;
    }

    // Decodes the image downsampled to roughly 200x200, as an ARGB_8888 copy, or null if it fails
    public static Bitmap decodeSampledBitmap(String imagePath) {
        final int REQ_WIDTH = 200;
        final int REQ_HEIGHT = 200;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imagePath, options);

        // Sample size is the smaller rounded ratio, so neither side drops far below 200: 1000x800
        // gives ratios 5 and 4, so size 4 decodes to 250x200.
        if (options.outHeight > REQ_HEIGHT || options.outWidth > REQ_WIDTH) {
            int heightRatio = Math.round((float) options.outHeight / (float) REQ_HEIGHT);
            int widthRatio = Math.round((float) options.outWidth / (float) REQ_WIDTH);

            options.inSampleSize = Math.min(heightRatio, widthRatio);
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;

        Bitmap tempBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (tempBitmap == null) {
            return null;
        }

        // The copy is ARGB_8888 and immutable.
        return tempBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * The last segment of the path, e.g. "photo.jpg" for "/sdcard/DCIM/photo.jpg".
     */
    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    public static String getFileExtension(String filename) {
        String extension = null;

        File f = new File(filename);
        if (f.exists() && f.isFile()) {
            String fileName = f.getName();
            // Takes the text after the last dot, so archive.tar.gz gives gz. A name without a dot
            // returns the whole name, and a path that is not an existing file returns null.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        }

        return extension;
    }
}
