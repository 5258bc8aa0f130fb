/*
 * Exercises a folder's video list holding Birthday.mp4 and Holiday.mp4. It covers row text, the
 * search bar, the refresh indicator, swipe-to-refresh and back handling. Every test starts from
 * the folder at index 0 opened in setup, with list pointing at its RecyclerView.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolia.mxplayer.activities.VideoListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private VideoListActivity activity;
    private RecyclerView list;

    @Before
    public void openFolder() throws Exception {
        Videos.grantStorageAndRegisterMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        // The durations 5000 ms and 3725000 ms format as 0:05 and 1:02:05, which covers both the
        // short and the hour form.
        Videos.add(movies, "Birthday.mp4", 5000);
        Videos.add(movies, "Holiday.mp4", 3725000);
        // Both files share one directory, so index 0 is Movies.
        activity = Videos.openFolder(0);
        list = activity.findViewById(R.id.rvList);
    }

    private String rowText(int index, int id) {
        return ((TextView) Videos.row(activity, R.id.rvList, index).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTitleAndDuration() {
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Birthday.mp4", rowText(0, R.id.tvVideoTitle));
        // The expected text is "Time:" followed by milliSecondsToTimer's output for 5000 ms.
        assertEquals("Time:0:05", rowText(0, R.id.tvVideoTime));
    }

    @Test
    public void searchFiltersIgnoringCaseAndClearBringsAllBack() throws Exception {
        activity.findViewById(R.id.search).performClick();
        // Opening the search swaps the toolbar for the search bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.serach_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_toolbar).getVisibility());

        ((EditText) activity.findViewById(R.id.search_text)).setText("HOLI");
        // "HOLI" matches Holiday.mp4 only when case is ignored, so a single remaining row shows
        // that.
        Videos.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Holiday.mp4", rowText(0, R.id.tvVideoTitle));

        // Close must both empty the text field and bring back the full list of two.
        activity.findViewById(R.id.close).performClick();
        Videos.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshShowsTheIndicatorForThreeSeconds() throws Exception {
        activity.findViewById(R.id.refresh).performClick();
        View indicator = activity.findViewById(R.id.avi_refresh);
        View text = activity.findViewById(R.id.tv_refreshing);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());

        // At 2.9 s the indicator is still showing; the next 100 ms reach the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, indicator.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The text is hidden by main-thread work after the 3 s mark, so the test waits for it
        // before checking both views.
        Videos.waitFor(() -> text.getVisibility() == View.GONE);
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void swipeDownRebuildsTheListAndStopsTheSpinner() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // Kept to show below that the refresh installs a new adapter instead of reusing this one.
        RecyclerView.Adapter before = list.getAdapter();
        // A swipe shows the spinner, and its listener is called when the spinner is in place.
        swipe.setRefreshing(true);
        // The listener is taken from SwipeRefreshLayout's private mListener field by reflection
        // and called directly, in place of a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // After onRefresh the spinner is off and the list has been rebuilt with the same two
        // videos.
        assertFalse(swipe.isRefreshing());
        assertTrue(list.getAdapter() != before);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheSearchBarFirstThenLeaves() {
        activity.findViewById(R.id.search).performClick();
        // The first back only closes the search bar and keeps the screen open; the second finishes
        // it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.serach_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_toolbar).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
