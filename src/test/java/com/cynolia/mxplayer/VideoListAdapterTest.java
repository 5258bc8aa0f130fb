/*
 * Tests each row's popup menu in the video list: delete, rename, share and details, on a folder
 * holding a.mp4 and b.mp4. choose opens a row's menu, calls its item listener directly, then idles
 * the main looper so posted work and toasts land. reopenWith adds a third file and opens the
 * folder again. Some checks compare VideoListAdapter's static list with the folder lists of
 * VideoFolderAdapter.
 */
package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynolia.mxplayer.activities.VideoListActivity;
import com.cynolia.mxplayer.adapter.VideoFolderAdapter;
import com.cynolia.mxplayer.adapter.VideoListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File a, b;
    private VideoListActivity activity;

    @Before
    public void openFolder() throws Exception {
        Videos.grantStorageAndRegisterMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        // In path order a is row 0 and b is row 1.
        a = Videos.add(movies, "a.mp4", 5000);
        b = Videos.add(movies, "b.mp4", 7000);
        activity = Videos.openFolder(0);
    }

    private void choose(int row, int itemId) {
        Videos.row(activity, R.id.rvList, row).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is invoked directly with the item found by its id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Idling runs what the menu action posted, such as toasts and list updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a third video to the folder and opens the folder again, as a rescan would show it. */
    private File reopenWith(String name, boolean durationKnown) throws Exception {
        // Any "c" name sorts after a.mp4 and b.mp4, so the new file becomes row 2.
        File c = Videos.add(a.getParentFile(), name, 1000);
        if (!durationKnown) {
            ContentValues unknown = new ContentValues();
            // A NULL DURATION makes MX_Query store "0" for this video.
            unknown.putNull(Media.DURATION);
            RuntimeEnvironment.getApplication().getContentResolver().update(Media.EXTERNAL_CONTENT_URI, unknown, Media.DATA + " = ?", new String[]{c.getPath()});
        }
        // Opening the folder again queries the MediaStore anew, so the third video appears.
        activity = Videos.openFolder(0);
        return c;
    }

    private String title(int row) {
        return ((TextView) Videos.row(activity, R.id.rvList, row).findViewById(R.id.tvVideoTitle)).getText().toString();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void rename(String name) {
        choose(0, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog offers the name without its extension.
        assertEquals("a", text(dialog, R.id.et_text));
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        // Deleting row 0 removes a.mp4 from disk and leaves b.mp4 as the only row.
        choose(0, R.id.delete);
        assertFalse(a.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());
        assertEquals("b.mp4", title(0));
    }

    @Test
    public void aVideoDeletedWhileSearchingStaysGoneWhenTheSearchIsCleared() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvList);
        ((EditText) activity.findViewById(R.id.search_text)).setText("b.mp4");
        // The search narrows the list to b.mp4, so row 0 of the filtered list is b.
        Videos.waitFor(() -> list.getAdapter().getItemCount() == 1);
        choose(0, R.id.delete);
        assertFalse(b.exists());

        activity.findViewById(R.id.close).performClick();
        // The wait ends once the adapter's list is again the folder's own list object, which must
        // no longer contain b.
        Videos.waitFor(() -> VideoListAdapter.mFilteredList == VideoFolderAdapter.mFilteredList.get(0).videoList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.mp4", title(0));
    }

    @Test
    public void renameMovesTheFileToTheNewNameAndUpdatesTheRow() {
        rename("holiday");
        File renamed = new File(a.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("File rename Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("holiday.mp4", title(0));
        // The stored path changes as well, so later actions on this row find the renamed file.
        assertEquals(renamed.getPath(), VideoListAdapter.mFilteredList.get(0).getPath());
    }

    @Test
    public void renameKeepsTheVideosOwnExtension() throws Exception {
        // c.mkv gives a row whose extension differs from the other two.
        File c = reopenWith("c.mkv", true);
        choose(2, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the base name is offered for editing; the .mkv part is kept when OK is pressed.
        assertEquals("c", text(dialog, R.id.et_text));
        ((EditText) dialog.findViewById(R.id.et_text)).setText("clip");
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(c.exists());
        assertTrue(new File(c.getParentFile(), "clip.mkv").exists());
        assertEquals("clip.mkv", title(2));
    }

    @Test
    public void renameOntoAnExistingNameIsRefused() {
        // b.mp4 already exists, so renaming a to "b" is refused and both files stay in place.
        rename("b");
        assertTrue(a.exists());
        assertTrue(b.exists());
        assertEquals("Couldn't Rename File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheVideosMediaStoreUri() {
        choose(1, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI carries id 2, since b is the second video registered in this store.
        assertEquals(Uri.parse("content://media/external/video/media/2"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aVideoTheMediaStoreLacksIsNotShared() {
        // Removing b's MediaStore row leaves the file on disk but no content URI to share it by.
        RuntimeEnvironment.getApplication().getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, Media.DATA + " = ?", new String[]{b.getPath()});
        assertNull(VideoListActivity.getVideoContentUriFromFilePath(activity, b.getPath()));
        choose(1, R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Couldn't Share File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoOfUnknownDurationShowsZeroAndItsOwnMenu() throws Exception {
        reopenWith("c.mp4", false);
        // The unknown duration stored as "0" shows as 0:00.
        assertEquals("Time:0:00", ((TextView) Videos.row(activity, R.id.rvList, 2).findViewById(R.id.tvVideoTime)).getText().toString());
        choose(2, R.id.menuInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("c.mp4", text(dialog, R.id.folder_name));
        assertEquals("0:00", text(dialog, R.id.duration));
    }

    @Test
    public void detailsShowTheVideosMetadataUntilOk() {
        choose(0, R.id.menuInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", text(dialog, R.id.folder_name));
        assertEquals(a.getPath(), text(dialog, R.id.folder_path));
        assertEquals("1.5 KiB", text(dialog, R.id.size));
        assertEquals("0:05", text(dialog, R.id.duration));
        // The MediaStore keeps whole seconds, so the expected value drops lastModified's
        // milliseconds before formatting, just as MX_Query multiplies the seconds by 1000.
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(a.lastModified() / 1000 * 1000)), text(dialog, R.id.dateadded));
        assertEquals("640 px", text(dialog, R.id.width));
        assertEquals("360 px", text(dialog, R.id.height));

        // OK dismisses the details dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
