/*
 * Shows a list of videos in a RecyclerView, one row per video with its title, duration and a
 * thumbnail, and gives each row a popup menu to delete, rename, share or show details of the video
 * file. Rows are read from mFilteredList, while mArrayList holds the full list that VideoFilter
 * searches. Both fields start as the same list object, and mFilteredList is static, so every
 * instance of the adapter shares it. The filter builds its result off the UI thread and
 * publishResults swaps it in, after which binding, the menu actions and item clicks all index into
 * the new list. Deleting and renaming change the file on disk, then ask the media scanner to
 * rescan the paths so the MediaStore follows; sharing looks the file up in the MediaStore to get a
 * content URI.
 */
package com.cynolia.mxplayer.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolia.mxplayer.R;
import com.cynolia.mxplayer.fileutils.MX_ImageLoader;
import com.cynolia.mxplayer.models.MX_Video;
import com.cynolia.mxplayer.utils.utility;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> implements Filterable {
    /**
     * One loader per adapter, used for every row's thumbnail.
     */
    MX_ImageLoader imageLoader;
    /**
     * Holds the file name with extension as read when the rename dialog opens; the OK handler
     * reads the path again instead of this field.
     */
    String currentFileName;
    /**
     * Position of the most recent onBindViewHolder call, not of any particular row; only the
     * rename handler's logging reads it.
     */
    int boundPosition;
    private ArrayList<MX_Video> mArrayList;
    /**
     * Static, so every adapter instance reads and writes this one list, and each new adapter
     * points it at its own arrayList.
     */
    public static ArrayList<MX_Video> mFilteredList;
    private MX_Utilities utils;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public VideoListAdapter(Context context, ArrayList<MX_Video> arrayList) {
        this.utils = new MX_Utilities();

        this.context = context;
        mArrayList = arrayList;
        // Both fields refer to the caller's list object, so changes made through mFilteredList
        // also change mArrayList and the caller's list, until a non-empty search publishes a
        // separate list.
        mFilteredList = arrayList;
        imageLoader = new MX_ImageLoader(context, 50, false);
    }



    /**
     * Scales by the display density and truncates toward zero, e.g. 3 dp at density 1.5 gives 4.5,
     * returned as 4.
     */
    public static int dipToPixels(Context context, float dipValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the contents of the shown list in place. Without an active search this also
     * replaces mArrayList, since both point to the same object. Passing the list already shown
     * leaves it empty, because clear runs before addAll.
     */
    public void setItems(ArrayList<MX_Video> items) {
        mFilteredList.clear();
        mFilteredList.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes every row when pos is below the list size; the fav argument is not read here, and
     * any exception is printed and swallowed.
     */
    public void setFavorite(int pos, boolean fav) {
        try {
            if (mFilteredList.size() > pos) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Appends to whichever list is shown. Without a search the videos also land in the full list,
     * since it is the same object; during a search they are absent from mArrayList and disappear
     * once the search is cleared.
     */
    public void addItems(ArrayList<MX_Video> items) {
        mFilteredList.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Same as addItems for one video, with any exception printed instead of thrown.
     */
    public void addItem(MX_Video video) {
        try {
            mFilteredList.add(video);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the video from the full list too, so it stays gone when a search is cleared. Does not
     * notify the RecyclerView. The caller must refresh after removing, or positions go out of step
     * with the views.
     */
    public void remove_item(int pos) {
        mArrayList.remove(mFilteredList.remove(pos));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_video_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Overwritten on every bind, so after scrolling it holds the last row drawn, not a row
            // the user picked.
            boundPosition = position;

            final MX_Video video = mFilteredList.get(position);

            holder.tvTitle.setText(video.getTitle());
            // The duration string is parsed as milliseconds; a value that is not a whole number
            // throws, and the catch below leaves the thumbnail and menu of this row unbound.
            holder.tvTime.setText("Time:" + utils.milliSecondsToTimer(Long.parseLong(video.getDuration())));



            // Loads the thumbnail by the video's id rather than by its path.
            if (holder.ivImage != null)
                imageLoader.DisplayImage(video.getId(),holder.ivImage);

            //open PopupMenu

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // create a instance of popupMenu
                    showPopupWindow(v,position);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so during a search only matching videos are laid out.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter per call; it holds no state of its own and works on the adapter's lists.
        return new VideoFilter();
    }

    void showPopupWindow(View view, final int pos) {

        PopupMenu popup = new PopupMenu(context, view);

        // force the popup menu to show its icons
        try {
            // Looks for a declared field named mPopup and calls setForceShowIcon(true) on its
            // value. If no such field exists the loop ends without effect, and any reflection
            // error is printed, so the menu still shows, only without icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        popup.getMenuInflater().inflate(R.menu.item_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The return value tells the PopupMenu whether the click was consumed: true for
                // delete and share, false for rename and details.
                switch (item.getItemId()) {
                    case R.id.delete:
                        //delete the file
                        try {
                            // When the file is already missing, neither toast appears, but the
                            // scan and the removal below still run, so its row is dropped without
                            // a message.
                            String deleteVideoPath = mFilteredList.get(pos).getPath();
                            File todelete = new File(deleteVideoPath);
                            if (todelete.exists()) {
                                if (todelete.delete()) {
                                    Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "File not Deleted", Toast.LENGTH_SHORT).show();
                                }
                            }
                            //scan and refresh mediaStore
                            MediaScannerConnection.scanFile(context, new String[]{deleteVideoPath}, null, null);
                            notifyDataSetChanged();

                            // Runs after the refresh above, so the removal itself is not announced
                            // to the RecyclerView. A file that could not be deleted keeps its row.
                            if (!todelete.exists())
                                remove_item(pos);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;

                    case R.id.rename:

                        //rename the file
                        try {

                            // The dialog is shown before its fields are filled; the text and
                            // listeners are set on the already visible views.
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.rename_dialog);

                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();

                            final EditText et_text = (EditText) dialog.findViewById(R.id.et_text);
                            Button cancel = (Button) dialog.findViewById(R.id.cancel);
                            Button ok = (Button) dialog.findViewById(R.id.ok);

                            // Cuts the path at its last slash and drops the slash, e.g.
                            // "/sdcard/Movies/clip.mp4" gives "/clip.mp4", then "clip.mp4".
                            currentFileName = mFilteredList.get(pos).getPath().substring(mFilteredList.get(pos).getPath().lastIndexOf("/"), mFilteredList.get(pos).getPath().length());
                            currentFileName = currentFileName.substring(1);
                            // Shows the name without its extension, so "clip.mp4" becomes "clip";
                            // a name with no dot is shown whole.
                            et_text.setText(currentFileName.lastIndexOf(".") < 0 ? currentFileName : currentFileName.substring(0, currentFileName.lastIndexOf(".")));



                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Recomputed from the row's current path at click time; this
                                    // local shadows the field of the same name.
                                    final String currentFileName = mFilteredList.get(pos).getPath().substring(mFilteredList.get(pos).getPath().lastIndexOf("/"), mFilteredList.get(pos).getPath().length()).substring(1);
                                    Log.i("Current file name", currentFileName);
                                    String newfileName = et_text.getText().toString();
                                    File curFile = new File(mFilteredList.get(pos).getPath());
                                    // Rebuilt from the parent directory and the name, which for an
                                    // ordinary absolute path names the same file as curFile.
                                    File currentFile = new File(curFile.getParent(), currentFileName);
                                    // The new name keeps the original extension, if any.
                                    String extension = currentFileName.lastIndexOf(".") < 0 ? "" : currentFileName.substring(currentFileName.lastIndexOf("."));
                                    // With "clip.mp4" and typed text "trip", the target is
                                    // "trip.mp4" in the same directory; text with its own dot
                                    // keeps it, so "trip.avi" becomes "trip.avi.mp4".
                                    File newfile = new File(curFile.getParent(), newfileName + extension);
                                    // to check if file name already exist or not
                                    if (newfile.exists()) {
                                        try {
                                            // Thrown and caught at once, so it only prints a stack
                                            // trace; the exists check in the next statement is
                                            // what stops the rename.
                                            throw new IOException("File Already Exist");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The exists check runs first, so renameTo is never attempted
                                    // onto an existing file.
                                    boolean success = !newfile.exists() && currentFile.renameTo(newfile);

                                    if (success) {
                                        // update the filelist in the adapter
                                        MX_Video video = mFilteredList.get(pos);
                                        //change the video name and path
                                        video.setTitle(newfile.getName());
                                        video.setPath(newfile.getPath());
                                        video.setParentFolder(newfile.getParentFile().getName());
                                        // The title becomes the full new file name with its
                                        // extension, e.g. "trip.mp4". set stores the same object
                                        // back, and notifyItemChanged redraws just that row.
                                        mFilteredList.set(pos, video);
                                        notifyItemChanged(pos);
                                        // Scans the old and the new path, so the MediaStore can
                                        // drop the old entry and add the new one.
                                        MediaScannerConnection.scanFile(context, new String[]{currentFile.getPath(), newfile.getPath()}, null, null);

                                        Toast.makeText(context, "File rename Successfully!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                                    }
                                    Log.i("Directory is", curFile.getParent());
                                    // Logs the path at boundPosition, which may belong to a
                                    // different video than the one renamed.
                                    Log.i("Default path is", mFilteredList.get(boundPosition).getPath());
                                    Log.i("From path is", currentFile.toString());
                                    Log.i("To path is", newfile.toString());

                                    dialog.dismiss();

                                    //refresh the player
                                    MX_Query.getTrackList(context);
                                    // Redraws every row after the dialog closes, whether or not
                                    // the rename succeeded.
                                    notifyDataSetChanged();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returned as soon as the dialog is set up; the rename itself happens
                        // later, in the OK handler.
                        return false;

                    case R.id.share:
                        // Posts the share to the current thread's message queue, so it runs after
                        // this click handler returns.
                        new Handler().post(new ShareRunnable());

                        return true;

                    case R.id.menuInfo:
                        // Each use builds a fresh dialog without a title bar; the OK text view
                        // only dismisses it.
                        final Dialog dialog_details = new Dialog(context);
                        dialog_details.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_details.setContentView(R.layout.video_details_dialog);

                        TextView name_details = (TextView) dialog_details.findViewById(R.id.folder_name);
                        TextView path_details = (TextView) dialog_details.findViewById(R.id.folder_path);
                        TextView size_details = (TextView) dialog_details.findViewById(R.id.size);
                        TextView duration_details = (TextView) dialog_details.findViewById(R.id.duration);
                        TextView dateadded_details = (TextView) dialog_details.findViewById(R.id.dateadded);
                        TextView width_details = (TextView) dialog_details.findViewById(R.id.width);
                        TextView height_details = (TextView) dialog_details.findViewById(R.id.height);

                        TextView ok = (TextView) dialog_details.findViewById(R.id.btn_ok);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_details.dismiss();
                            }
                        });

                        name_details.setText(mFilteredList.get(pos).getTitle());
                        path_details.setText(mFilteredList.get(pos).getPath());
                        size_details.setText(utility.humanReadableByteCount(mFilteredList.get(pos).getSize(), false));
                        duration_details.setText(utils.milliSecondsToTimer(Long.parseLong(mFilteredList.get(pos).getDuration())));
                        dateadded_details.setText(mFilteredList.get(pos).getDateAdded());
                        // Width and height are shown as raw numbers with " px" appended, e.g. 1920
                        // gives "1920 px".
                        width_details.setText(Long.toString(mFilteredList.get(pos).getWidth()) + " px");
                        height_details.setText(Long.toString(mFilteredList.get(pos).getHeight()) + " px");

                        dialog_details.show();


                        // Falls through to the final return false, so this item reports the click
                        // as not consumed.
                        break;
                }
                return false;
            }

            // Reads mFilteredList at pos only when run, so it shares whatever video occupies that
            // index at that moment.
            class ShareRunnable implements Runnable {

                public void run() {
                    // Shares a MediaStore content URI, not the file path; a video the MediaStore
                    // lacks is not shared.
                    String videoContentUri = getVideoContentUriFromFilePath(context, mFilteredList.get(pos).getPath());
                    if (videoContentUri == null) {
                        Toast.makeText(context, "Couldn't Share File", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra (Intent.EXTRA_SUBJECT, "Title");
                    // The MIME type is fixed, whatever the file's actual format.
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoContentUri));
                    try {
                        // When no activity can take the intent, the exception is ignored and
                        // nothing is shown to the user.
                        context.startActivity(Intent.createChooser(shareIntent, "Share video via:"));
                    } catch (ActivityNotFoundException e) {
                    }


                }

            }
        });

        popup.show();
    }

    /**
     * Turns a file path into a MediaStore content URI string by finding the external video row
     * whose stored path matches it, or returns null.
     */
    public static String getVideoContentUriFromFilePath(Context context, String filePath){
        ContentResolver contentResolver = context.getContentResolver();

        Log.d("first log", "Loading file " + filePath);

        Uri videosUri = MediaStore.Video.Media.getContentUri("external");

        Log.d("second log", "videosUri = " + videosUri.toString());

        String[] projection = {MediaStore.Video.VideoColumns._ID};
        // The match is an exact string comparison on the DATA column, so a path that differs in
        // any character, such as case or a trailing slash, finds no row.
        Cursor cursor = contentResolver.query(videosUri, projection, MediaStore.Video.VideoColumns.DATA + " = ?", new String[] { filePath }, null);
        // Reads the first matching row; with no row, or no cursor, the id stays -1.
        long videoID = -1;
        if (cursor != null && cursor.moveToFirst())
            videoID = cursor.getLong(cursor.getColumnIndex(projection[0]));

        Log.d("third log", "Video ID is " + videoID);

        if (cursor != null)
            cursor.close();

        // Returns null when no row matched or the stored id is -1.
        if(videoID != -1){
            return videosUri.toString() + "/" + videoID;
        }
        return null;
    }

    /**
     * Implemented by the owner of the adapter; it receives the clicked view, the video and its
     * index in the shown list.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, MX_Video video, int index);
    }

    /**
     * Caches the row's views once per holder. Only the card container is wired to onClick here;
     * the more icon gets its listener on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;
        private  TextView tvTime;
        private CoordinatorLayout cardView;
        private ImageView ivImage,more;

        ViewHolder(View itemView) {
            super(itemView);

            cardView = (CoordinatorLayout) itemView.findViewById(R.id.cardView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvVideoTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvVideoTime);
            ivImage = (ImageView) itemView.findViewById(R.id.lvVideoImage);
            more = (ImageView)itemView.findViewById(R.id.more);
            cardView.setOnClickListener(this);


        }



        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reads the adapter position at click time, so the video passed matches the row's
                // current place in mFilteredList.
                onItemClickListener.onItemClick(v, mFilteredList.get(getAdapterPosition()), getAdapterPosition());
                tvTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
                tvTime.setTextColor(context.getResources().getColor(R.color.colorAccent));

                // Highlights the clicked row in the accent color and resets it after 1000 ms. The
                // reset runs only when a listener is set, because the highlight does too.
                new Handler().postDelayed(new ColorResetRunnable(),1000);

            }

        }

        class ColorResetRunnable implements Runnable {

            public void run() {
                // Sets black regardless of the color the text had before the highlight.
                tvTitle.setTextColor(Color.BLACK);
                tvTime.setTextColor(Color.BLACK);

            }

        }
    }



    /**
     * Matches videos whose title or path contains the query, ignoring case.
     */
    class VideoFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint throws here. The result stays local: the UI thread reads
            // mFilteredList, so only publishResults replaces it.
            String charString = constraint.toString();
            ArrayList<MX_Video> results;

            if (charString.isEmpty()) {

                // Returns mArrayList itself, so clearing the search makes mFilteredList the same
                // object as mArrayList again.
                results = mArrayList;
            } else {

                ArrayList<MX_Video> filteredList = new ArrayList<>();
                // Query and fields are lowercased with the default locale, so "Cat" matches the
                // path "/sdcard/Cats/a.mp4".
                String query = charString.toLowerCase();

                for (MX_Video video : mArrayList) {

                    if (video.getTitle().toLowerCase().contains(query) || video.getPath().toLowerCase().contains(query)) {

                        filteredList.add(video);
                    }
                }

                results = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = results;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; it replaces the static field, so every adapter instance sees
            // the new list, then redraws all rows.
            mFilteredList = (ArrayList<MX_Video>) results.values;
            notifyDataSetChanged();

        }


    }



}
