package com.dorvetro.Housewarming.Party;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per process (per application): the images decoded from the app's assets, kept in memory by
 * asset path.
 */
public final class ImageCache {
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static ImageCache instance;

    private final Context application;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private ImageCache(Context application) {
        this.application = application;
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * @return the cached image of the asset, or null when it is not decoded yet: it is then
     *         decoded in the background and handed to the callback on the main thread
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        drawables.put(assetPath, drawable);
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = application.getAssets().open(assetPath)) {
            return new BitmapDrawable(application.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.w("ImageCache", "cannot read " + assetPath, e);
            return null;
        }
    }
}
