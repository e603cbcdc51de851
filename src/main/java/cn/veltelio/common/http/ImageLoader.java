/*
 * Resolves an image in three tiers: the memory cache, then the cache file, then a GET through the
 * shared RequestQueue. A hit in either cache is copied into memory and decoded at once; a network
 * result is stored in both caches before it is decoded. Every path ends in deliver, which wraps
 * the decoded bitmap in an ImageResponse for the callback.
 */
package cn.veltelio.common.http;

import android.content.Context;
import android.graphics.BitmapFactory;

import cn.veltelio.common.util.FileUtils;
import cn.veltelio.common.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images by url through the request queue. The bytes are kept in memory and in the disk
 * cache directory "mw_cache" under the MD5 of the url, so a later load is answered from there.
 */
public class ImageLoader {
    private final Context context;
    private final Cache<String, byte[]> memory = new MemoryCache();

    ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Call on the main thread; the callback runs there too.
     */
    public void loadImage(final String url, final ImageCallback callback) {
        // String.valueOf turns a null url into the text "null", so the key is still computed
        // instead of throwing.
        final String key = Md5Util.md5(String.valueOf(url));
        byte[] cached = memory.get(key);
        if (cached == null) {
            // The file is read synchronously on the calling thread, before any request is queued.
            cached = readFile(key);
        }
        if (cached != null) {
            memory.put(key, cached);
            // True for a memory hit as well as a disk hit.
            deliver(cached, true, callback);
            return;
        }
        // Declaring ResponseCallback<byte[]> makes HttpRequest.onResponse pass the raw bytes,
        // because byte[] is neither String nor JSONObject.
        HttpRequest request = new HttpRequest(Request.HttpMethod.GET, url, new ResponseCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Null or empty bodies are not cached, so the next load goes to the network again;
                // they are still delivered and give a null bitmap.
                if (bytes != null && bytes.length > 0) {
                    memory.put(key, bytes);
                    writeFile(key, bytes);
                }
                deliver(bytes, false, callback);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
        RequestQueue.getInstance(context).add(request);
    }

    private void deliver(byte[] bytes, boolean isFromDisk, ImageCallback callback) {
        callback.onResponse(new ImageResponse(bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length)), isFromDisk);
    }

    private File cacheFile(String key) {
        // A null directory makes both readFile and writeFile do nothing, so loading still works
        // without a disk cache.
        File dir = FileUtils.getDiskCacheDir(context, "mw_cache");
        return dir != null ? new File(dir, key) : null;
    }

    private byte[] readFile(String key) {
        File file = cacheFile(key);
        // A missing file, or a directory under that name, counts as a miss.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A read error also counts as a miss and leads to a network load.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private void writeFile(String key, byte[] bytes) {
        File file = cacheFile(key);
        if (file == null) {
            return;
        }
        FileUtils.writeBytesToFile(bytes, file.getPath());
    }
}
