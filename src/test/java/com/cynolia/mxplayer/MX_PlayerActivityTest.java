/*
 * Checks that, after a search narrows a folder's videos, tapping a row starts MX_PlayerActivity on
 * that row's own file and that playback begins. Three files sit in one folder and two of them
 * match "clip", so a row's filtered position differs from the file's place in the folder.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;

import com.cynolia.mxplayer.activities.VideoListActivity;
import com.cynolia.mxplayer.utils.MX_PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MX_PlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tappingARowOfTheSearchedListPlaysThatVideo() throws Exception {
        Videos.grantStorageAndRegisterMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        Videos.add(movies, "a clip.mp4", 5000);
        Videos.add(movies, "b other.mp4", 5000);
        File tapped = Videos.add(movies, "c clip.mp4", 5000);
        // All three files share one directory, so index 0 is the only folder, Movies.
        VideoListActivity activity = Videos.openFolder(0);
        RecyclerView list = activity.findViewById(R.id.rvList);
        activity.findViewById(R.id.search).performClick();
        ((EditText) activity.findViewById(R.id.search_text)).setText("clip");
        // The tap waits until the list shows exactly the two matching videos.
        Videos.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Row 1 of the filtered list is "c clip.mp4", the folder's third file; position 1 of the
        // unfiltered folder list would be "b other.mp4" instead.
        Videos.row(activity, R.id.rvList, 1).findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MX_PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Building the player with the captured intent carries its position extra into onCreate.
        MX_PlayerActivity player = Robolectric.buildActivity(MX_PlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(tapped.getPath(), video.getVideoPath());
        // START shows that start() was called after the path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
