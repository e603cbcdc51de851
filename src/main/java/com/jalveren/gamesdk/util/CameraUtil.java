/*
 * Captures a photo with the system camera into a fixed file on external storage, and hands a
 * picture to the Crop library for a square crop. openCamera launches the camera only if storage is
 * mounted, the target file can be created and at least 5 MB is free. The result comes back to the
 * activity's onActivityResult under the given request code. The storage checks read the external
 * storage root directly, which is also where both photo files live.
 */
package com.jalveren.gamesdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class CameraUtil {

    /**
     * Both names resolve to files directly in the external storage root, and getPhotoFile creates
     * them empty if they are missing.
     */
    public static final String TEMP_PHOTO_NAME = "dzmj_cap_temp.jpg";
    public static final String CROP_PHOTO_NAME = "dzmj_cap_crop.jpg";

    //内置相机
    public static void openCamera(Activity activity,int request) {

        // getPhotoFile returns null when storage is unmounted or the file cannot be created, so
        // this test also makes sure the output file exists before the camera writes to it.
        if(!isSdCardMounted() || getPhotoFile(TEMP_PHOTO_NAME) == null){
            Toast.makeText(activity,"存储卡异常，无法拍照",Toast.LENGTH_LONG).show();
            return;
        }else if(!hasEnoughSpace(5)){
            Toast.makeText(activity,"存储卡空间不足，无法拍照",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning
        // only a thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile(TEMP_PHOTO_NAME)));

        // resolveActivity returns null when no installed app handles image capture. Checking first
        // avoids an ActivityNotFoundException from startActivityForResult.
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            activity.startActivityForResult(intent, request);
        }else{
            Toast.makeText(activity,"您的相机无法打开，无法拍照",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取图片文件
     */
    public  static File getPhotoFile(String photoname) {
        // Returns an existing file unchanged, creates an empty one otherwise, and returns null if
        // storage is unmounted or creation throws.
        if (isSdCardMounted()) {
            File tempPhotoFile = new File(Environment.getExternalStorageDirectory(), photoname);
            try {
                if (!tempPhotoFile.exists()) {
                    tempPhotoFile.createNewFile();
                }
                return tempPhotoFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 裁剪图片
     */
    public static void cropImage(Activity activity, Uri inuri, Uri outuri){

        // A null source or target makes this return silently, with no crop started and no message
        // shown.
        if (inuri == null || outuri == null)
            return;
        try{
            com.soundcloud.android.crop.Crop.of(inuri, outuri)
                    .asSquare()
                    .withMaxSize(480,480)//可以自行控制裁切出来图片的比例，这里是以1:1的图片为前提
                    .start(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isSdCardMounted(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else return false;
    }

    /**
     * 检测sdcard空间是否足够
     * @param requestSize 所需空间(MB)
     */
    public static boolean hasEnoughSpace(long requestSize){

        File path = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(path.getPath());
        long blocksize = statfs.getBlockSize();
        // The result is whole megabytes, rounded down. For example, 10000 blocks of 4096 bytes is
        // 40960000 bytes, which gives 39. The int block count is multiplied by the long block
        // size, so the product is computed as a long.
        long available = statfs.getAvailableBlocks() * blocksize/1024/1024;
        if(available < requestSize)
            return false;
        else return true;
    }
}
