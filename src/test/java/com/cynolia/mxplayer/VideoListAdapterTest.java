package com.cynolia.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynolia.mxplayer.activities.VideoListActivity;
import com.cynolia.mxplayer.adapter.VideoListAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        a = Videos.add(movies, "a.mp4", 5000);
        b = Videos.add(movies, "b.mp4", 7000);
        activity = Videos.openFolder(0);
    }

    private void choose(int row, int itemId) {
        Videos.row(activity, R.id.rvList, row).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void rename(String name) {
        choose(0, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a", text(dialog, R.id.et_text));
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        choose(0, R.id.delete);
        assertFalse(a.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());
        assertEquals("b.mp4", ((TextView) Videos.row(activity, R.id.rvList, 0).findViewById(R.id.tvVideoTitle)).getText().toString());
    }

    @Test
    public void renameMovesTheFileToTheNewNameAndUpdatesTheRow() {
        rename("holiday");
        File renamed = new File(a.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("File rename Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("holiday.mp4", ((TextView) Videos.row(activity, R.id.rvList, 0).findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals(renamed.getPath(), VideoListAdapter.mFilteredList.get(0).getPath());
    }

    @Test
    public void renameOntoAnExistingNameIsRefused() {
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
        assertEquals(Uri.parse("content://media/external/video/media/2"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsShowTheVideosMetadataUntilOk() {
        choose(0, R.id.menuInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a.mp4", text(dialog, R.id.folder_name));
        assertEquals(a.getPath(), text(dialog, R.id.folder_path));
        assertEquals("1.5 KiB", text(dialog, R.id.size));
        assertEquals("0:05", text(dialog, R.id.duration));
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(a.lastModified() / 1000 * 1000)), text(dialog, R.id.dateadded));
        assertEquals("640 px", text(dialog, R.id.width));
        assertEquals("360 px", text(dialog, R.id.height));

        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
