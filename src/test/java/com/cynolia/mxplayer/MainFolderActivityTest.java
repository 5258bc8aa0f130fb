/*
 * Checks the folder screen in two states. With storage granted, it groups the added videos into
 * one row per directory and opens the tapped folder's list. With read permission denied, it
 * requests permissions and sets no adapter.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynolia.mxplayer.activities.MainFolderActivity;
import com.cynolia.mxplayer.activities.VideoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainFolderActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsEachFolderWithItsCountAndOpensTheTappedOne() throws Exception {
        Videos.grantStorageAndRegisterMediaStore();
        // Camera sorts before Movies under the same root, so Movies becomes row 1.
        Videos.add(new File(tmp.getRoot(), "Camera"), "a.mp4", 5000);
        Videos.add(new File(tmp.getRoot(), "Movies"), "b.mp4", 5000);
        Videos.add(new File(tmp.getRoot(), "Movies"), "c.mp4", 5000);

        MainFolderActivity folders = Robolectric.buildActivity(MainFolderActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.rvFolders);
        // Three videos in two directories give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        android.view.View second = Videos.row(folders, R.id.rvFolders, 1);
        assertEquals("Movies", ((TextView) second.findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("2 videos", ((TextView) second.findViewById(R.id.tvVideoCount)).getText().toString());

        // The click reaches onItemClick with index 1, and the screen it opens is expected to be
        // titled Movies.
        second.performClick();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        assertEquals("Movies", ((TextView) videos.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutThePermissionItAsksAndQueriesNothing() throws Exception {
        Videos.grantStorageAndRegisterMediaStore();
        Videos.add(new File(tmp.getRoot(), "Camera"), "a.mp4", 5000);
        // Denying only READ is enough, because one ungranted entry makes onCreate request both and
        // return.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainFolderActivity folders = Robolectric.buildActivity(MainFolderActivity.class).setup().get();
        // The adapter is null rather than empty, since loadFolders never ran.
        assertNull(((RecyclerView) folders.findViewById(R.id.rvFolders)).getAdapter());
        // requestPermissions sends the whole array, with READ first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(folders).getLastRequestedPermission().requestedPermissions[0]);
    }
}
