/*
 * Reads back the video list that another screen saved as JSON, takes the entry at the intent's
 * position and starts playing its file in a VideoView with a MediaController.
 */
package com.cynolia.mxplayer.utils;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cynolia.mxplayer.R;
import com.cynolia.mxplayer.models.MX_Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Plays, from the start, the video at the "position" extra of the list that VideoListActivity
 * stored as JSON under "VIDEOLIST"/"Key".
 */
public class MX_PlayerActivity extends MX_BaseAppCompatActivity {
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When nothing was saved, the default "[]" gives an empty list, and get at any position
		// then throws.
		String json = getSharedPreferences("VIDEOLIST", MODE_PRIVATE).getString("Key", "[]");
		ArrayList<MX_Video> videoList = new Gson().fromJson(json, new TypeToken<ArrayList<MX_Video>>() {
		}.getType());
		// A missing extra selects the first video.
		int position = getIntent().getIntExtra("position", 0);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(videoList.get(position).getPath());
		videoView.start();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_player;
	}
}
