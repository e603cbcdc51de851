/*
 * Stand-in for MobTech ShareSDK's platform (cn.sharesdk.framework.Platform), which ships only
 * through MobTech's own repository. A platform is valid when the WeChat app is installed on the
 * device; share keeps the params in ShareSDK.shared so that a caller can read what was sent.
 */
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Bitmap;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public boolean isClientValid() {
        Application app = ActivityThread.currentApplication();
        try {
            return app != null && app.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        params.platform = name;
        ShareSDK.shared.add(params);
        System.out.println("ShareSDK " + name + " share " + params.title + " " + params.url);
    }

    public static class ShareParams {
        public String platform;
        public int shareType;
        public Bitmap imageData;
        public String title;
        public String text;
        public String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
