package cn.veltelio.common.http;

import android.content.Context;

/**
 * Entry point for requests: execute hands a request to the shared RequestQueue, whose workers send
 * it and deliver the result on the main thread.
 */
public class HttpClient {
    private static volatile HttpClient instance;
    private final Context context;
    private ImageLoader imageLoader;

    private HttpClient(Context context) {
        // The application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    public void execute(Request request) {
        RequestQueue.getInstance(context).add(request);
    }

    /**
     * Synchronized so that concurrent first calls share one ImageLoader, and with it one memory
     * cache.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context);
        }
        return imageLoader;
    }
}
