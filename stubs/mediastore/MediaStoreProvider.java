package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import java.io.File;

/**
 * Stand-in for Android's MediaStore, which Robolectric lacks: a provider for the authority
 * "media" that keeps the video rows in an SQLite table and hands every query, insert, update and
 * delete to SQLite. The start and the tests register it; when -Dvideos=DIR is given it scans
 * DIR and its subfolders as the media scanner would, reading duration and frame size with
 * metadata-extractor.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final String TABLE = "video";
	private static final String[] EXTENSIONS = {".mp4", ".m4v", ".3gp", ".mov", ".mkv", ".webm", ".avi"};
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
				+ Media.DURATION + " INTEGER, " + Media.SIZE + " INTEGER, " + Media.DATE_ADDED + " INTEGER, "
				+ Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER)");
		String videos = System.getProperty("videos");
		if (videos != null)
			scan(new File(videos));
		return true;
	}

	private void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory()) {
				scan(file);
				continue;
			}
			for (String extension : EXTENSIONS) {
				if (file.getName().toLowerCase().endsWith(extension)) {
					add(file);
					break;
				}
			}
		}
	}

	private void add(File file) {
		ContentValues values = new ContentValues();
		values.put(Media.DATA, file.getAbsolutePath());
		values.put(Media.DISPLAY_NAME, file.getName());
		values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		values.put(Media.SIZE, file.length());
		values.put(Media.DATE_ADDED, file.lastModified() / 1000);
		try {
			for (Directory directory : Mp4MetadataReader.readMetadata(file).getDirectories()) {
				if (directory instanceof Mp4VideoDirectory) {
					values.put(Media.WIDTH, directory.getLong(Mp4VideoDirectory.TAG_WIDTH));
					values.put(Media.HEIGHT, directory.getLong(Mp4VideoDirectory.TAG_HEIGHT));
				} else if (directory.containsTag(Mp4Directory.TAG_DURATION_SECONDS)) {
					values.put(Media.DURATION, Math.round(directory.getRational(Mp4Directory.TAG_DURATION_SECONDS).doubleValue() * 1000));
				}
			}
		} catch (Exception e) {
			// Not an MP4 file, or a damaged one: its duration and frame size stay unknown.
		}
		db.insert(TABLE, null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// In this stub every URI reads and writes the one video table, whereas Android's
		// MediaStore chooses the table from the URI.
		return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "video/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(TABLE, values, selection, selectionArgs);
	}
}
