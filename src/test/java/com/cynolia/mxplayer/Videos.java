package com.cynolia.mxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.support.v7.widget.RecyclerView;

import com.cynolia.mxplayer.activities.MainFolderActivity;
import com.cynolia.mxplayer.activities.VideoListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/**
 * Test helper: real files that the MediaStore stand-in lists, the storage permissions granted,
 * and the screens opened as a user reaches them.
 */
public class Videos {

    /**
     * Call this before building any activity, so that queries to the authority "media" reach
     * MediaStoreProvider and both storage permissions already hold.
     */
    public static void grantStorageAndRegisterMediaStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a file of 1536 bytes, 640x360, in dir and adds it to the MediaStore. */
    public static File add(File dir, String name, long durationMs) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes 1536 zero bytes, so SIZE below is 1536; there is no real video data, so only the
        // values put here describe the file.
        Files.write(file.toPath(), new byte[1536]);
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, name);
        // Only the folder's own name is stored, so two folders with the same name in different
        // places share one bucket name.
        values.put(Media.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(Media.DURATION, durationMs);
        values.put(Media.SIZE, file.length());
        // DATE_ADDED is in seconds, so 5500 ms gives 5.
        values.put(Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(Media.WIDTH, 640);
        values.put(Media.HEIGHT, 360);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Opens the folder list, taps the folder at index and opens the video list it starts. */
    public static VideoListActivity openFolder(int index) {
        MainFolderActivity folders = Robolectric.buildActivity(MainFolderActivity.class).setup().get();
        row(folders, R.id.rvFolders, index).performClick();
        // The click only records the intent it would start; the video list is built from that
        // intent on the next line.
        Intent intent = shadowOf(folders).getNextStartedActivity();
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    public static android.view.View row(Activity activity, int listId, int index) {
        // Idling first lets the adapter bind its rows; otherwise findViewHolderForAdapterPosition
        // gives null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Runs the main looper until the work of a background thread has come back to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This makes at most 500 rounds of 10 ms, about 5 s. It returns quietly if the condition
        // never holds, so callers must assert it themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
