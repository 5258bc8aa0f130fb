package com.cynolia.mxplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cynolia.mxplayer.models.MX_Video;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MX_Query {

    /**
     * Reads every video of the MediaStore, ordered by path so that each folder's videos stand
     * together; an unavailable MediaStore gives an empty list.
     */
    public static ArrayList<MX_Video> getTrackList(Context context) {
        ArrayList<MX_Video> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT};
        // Sorting by DATA, the full path, puts each folder's files side by side, in name order
        // within the folder.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATA);
        if (cursor == null)
            return videos;
        // Column indexes follow the projection order: 0 id, 1 name, 2 path, 3 bucket, 4 duration,
        // 5 size, 6 date added, 7 width, 8 height.
        while (cursor.moveToNext()) {
            // DATE_ADDED is in seconds since the epoch; a duration the MediaStore lacks is 0 ms.
            String dateAdded = DateFormat.getDateTimeInstance().format(new Date(cursor.getLong(6) * 1000));
            videos.add(new MX_Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.isNull(4) ? "0" : cursor.getString(4), cursor.getLong(5), dateAdded,
                    cursor.getLong(7), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }
}
