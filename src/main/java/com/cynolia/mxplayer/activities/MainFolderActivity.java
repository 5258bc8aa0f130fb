/*
 * Shows the device's videos grouped into folders once both storage permissions are held. onCreate
 * either asks for the permissions or loads the folders at once. onRequestPermissionsResult loads
 * them only when no requested permission was denied. loadFolders walks the MediaStore list, builds
 * one MX_Folder per parent directory and hands the result to VideoFolderAdapter. onItemClick then
 * passes the tapped row's index in the "position" extra, and VideoListActivity reads that folder
 * from the adapter's static list.
 */
package com.cynolia.mxplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynolia.mxplayer.R;
import com.cynolia.mxplayer.adapter.MX_Query;
import com.cynolia.mxplayer.adapter.VideoFolderAdapter;
import com.cynolia.mxplayer.models.MX_Folder;
import com.cynolia.mxplayer.models.MX_Video;
import com.cynolia.mxplayer.utils.MX_BaseAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the folders that hold videos, with their number of videos, once the storage permissions
 * are granted; a tap opens the folder's VideoListActivity.
 */
public class MainFolderActivity extends MX_BaseAppCompatActivity implements VideoFolderAdapter.OnItemClickListener {
	private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	RecyclerView rvFolders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById only works here because the base class's onCreate has already set the
		// layout, so super.onCreate must stay first.
		rvFolders = (RecyclerView) findViewById(R.id.rvFolders);
		rvFolders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		// A single ungranted permission is enough to request the whole array and return without
		// loading. The RecyclerView then has no adapter until the result arrives.
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS, 1);
				return;
			}
		}
		loadFolders();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A result with no denied entry loads the folders, and so does an empty grantResults.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED)
				return;
		}
		loadFolders();
	}

	/**
	 * Groups the MediaStore's videos by the folder that holds them, in the order they come.
	 */
	private void loadFolders() {
		LinkedHashMap<String, MX_Folder> folders = new LinkedHashMap<>();
		for (MX_Video video : MX_Query.getTrackList(this)) {
			// The key is the full parent path, so same-named directories in different places stay
			// separate. For example, /a/Movies/x.mp4 and /b/Movies/y.mp4 give two folders, both
			// shown as Movies, because the shown name comes from the video's bucket name.
			String dir = new File(video.getPath()).getParent();
			if (!folders.containsKey(dir))
				folders.put(dir, new MX_Folder(video.getParentFolder()));
			folders.get(dir).videoList.add(video);
		}
		// LinkedHashMap keeps first-seen order, and the query is sorted by path, so the folder
		// rows come out in path order.
		VideoFolderAdapter adapter = new VideoFolderAdapter(new ArrayList<>(folders.values()));
		adapter.setOnItemClickListener(this);
		rvFolders.setAdapter(adapter);
	}

	@Override
	public void onItemClick(View view, MX_Folder folder, int index) {
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_main_folder;
	}
}
