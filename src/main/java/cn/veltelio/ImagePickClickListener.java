/*
 * Handles the image source dialog for a ProgressWebView: item 0 starts camera capture, item 1
 * opens the gallery, and other indexes do nothing.
 */
package cn.veltelio;

import android.content.DialogInterface;

import cn.veltelio.common.util.FileUtils;

import java.io.File;

class ImagePickClickListener implements DialogInterface.OnClickListener {
    final ProgressWebView owner;

    ImagePickClickListener(ProgressWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.takePhoto(owner.activity);
                break;
            case 1:
                owner.pickFromGallery();
                break;
            default:
                break;
        }

        // Runs for every index and sets the target file that getImageUriFromIntent compresses a
        // picked image into.
        owner.imagePath = FileUtils.getCacheDirPath(owner.activity) + File.separator + "compress.jpg";
    }
}
