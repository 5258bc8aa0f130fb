package com.cynolia.mxplayer.fileutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import com.cynolia.mxplayer.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the MediaStore thumbnails of videos off the main thread and keeps them in memory.
 */
public class MX_ImageLoader {
    private final Context context;
    private final LruCache<Long, Bitmap> memoryCache;
    private final int kind;
    /**
     * A single worker thread, so thumbnails load one at a time, in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * cacheSize is how many thumbnails stay in memory; micro asks for the 96x96 MICRO_KIND
     * thumbnails instead of the larger MINI_KIND ones.
     */
    public MX_ImageLoader(Context context, int cacheSize, boolean micro) {
        // Only the application context is kept, so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        // sizeOf is not overridden, so the LruCache counts entries. cacheSize is a number of
        // bitmaps, not of bytes.
        memoryCache = new LruCache<>(cacheSize);
        kind = micro ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
    }

    /**
     * Shows the cached thumbnail at once; otherwise shows the placeholder and sets the thumbnail
     * when it is loaded, unless the view has since been bound to another video.
     */
    public void DisplayImage(final long id, final ImageView imageView) {
        // The tag marks the video the view shows now. A recycled view gets its new id before any
        // older load can finish.
        imageView.setTag(id);
        Bitmap cached = memoryCache.get(id);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(R.drawable.video_placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                        context.getContentResolver(), id, kind, null);
                // A missing thumbnail leaves the placeholder and is not cached, so the next call
                // tries again.
                if (bitmap == null)
                    return;
                memoryCache.put(id, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag holds a boxed id, so it is compared as a Long object.
                        if (Long.valueOf(id).equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
