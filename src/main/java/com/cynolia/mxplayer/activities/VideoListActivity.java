/*
 * Lists the videos of one folder picked on the previous screen and lets the user play, search,
 * delete, rename or share them. onCreate reads the folder index from the "position" extra and
 * points the static videoList at that folder's list in VideoFolderAdapter.mFilteredList. Entries
 * edited here are therefore the same objects the folder screen holds. onResume and a swipe rebuild
 * the adapter from that list. A row's popup menu deletes or renames the file on disk and rescans
 * it, or shares it through its MediaStore content URI. Tapping a row saves the position and the
 * filtered list to preferences, opens MX_PlayerActivity and shows an interstitial if one is
 * loaded.
 */
package com.cynolia.mxplayer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.cynolia.mxplayer.R;
import com.cynolia.mxplayer.adapter.VideoFolderAdapter;
import com.cynolia.mxplayer.adapter.VideoListAdapter;
import com.cynolia.mxplayer.models.MX_Video;
import com.cynolia.mxplayer.utils.MX_BaseAppCompatActivity;
import com.cynolia.mxplayer.utils.MX_PlayerActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class VideoListActivity extends MX_BaseAppCompatActivity implements VideoListAdapter.OnItemClickListener  {
	RecyclerView rList;
	private VideoListAdapter adapter;
	/**
	 * Static and shared by reference with the chosen folder's list, so setTitle and setPath on its
	 * entries also change what the folder screen shows.
	 */
	public static ArrayList<MX_Video> videoList;
	private TextView tv_refreshing;
	TextView title;
	ImageView back, back1,refresh,close,search,search_it;
	private AVLoadingIndicatorView avi_refresh;
	/**
	 * pos is the row that setFileName acts on. currentIndex is the folder index from the intent,
	 * or -1 when the extra is absent.
	 */
	int pos,admob,currentIndex;
	RelativeLayout serach_view,container_toolbar;
	EditText search_text;
	private InterstitialAd mInterstitialAd;
	private  void admobinter(){
		final String TEST_DEVICE_ID="SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID";
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(TEST_DEVICE_ID)
				.build();

	}

	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * The pos parameter is the tapped row and is captured by the menu handlers. It is not the pos
	 * field, which setFileName reads.
	 */
	void showPopupWindow(final View view, final int pos) {
		PopupMenu popup = new PopupMenu(VideoListActivity.this, view);
		try {
			// Force the popup menu to show its icons via the hidden helper
			Field[] fields = popup.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(popup);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod(
							"setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		popup.getMenuInflater().inflate(R.menu.item_menu,
				popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.delete:
						String deleteVideoPath = videoList.get(pos).getPath();
						File file = new File(deleteVideoPath);
						if (file.exists()) {
							if (file.delete()) {
								Toast.makeText(VideoListActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(VideoListActivity.this, "File not Deleted", Toast.LENGTH_SHORT).show();
							}
						}
						// Rescans the path whether or not the delete worked, so MediaStore can
						// match its entry to what is now on disk.
						MediaScannerConnection.scanFile(VideoListActivity.this,
								new String[]{deleteVideoPath}, null,
								null);
						adapter.notifyDataSetChanged();
						// Removes the row from the adapter after notifying, so the list reflects
						// the deletion without a reload; a file that could not be deleted keeps it.
						if (!file.exists())
							adapter.remove_item(pos);
						return true;

					case R.id.rename:
						final Dialog dialog=new Dialog(VideoListActivity.this);
						dialog.setContentView(R.layout.rename_dialog);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						final EditText et_text = (EditText) dialog.findViewById(R.id.et_text);
						Button cancel=(Button) dialog.findViewById(R.id.cancel);
						Button ok=(Button) dialog.findViewById(R.id.ok);
						// Strips the directory and leading slash, e.g. "/sdcard/Movies/clip.mp4"
						// gives "clip.mp4"; the dialog then shows "clip". A name with no dot is shown
						// whole.
						String filename= videoList.get(pos).getPath().substring(videoList.get(pos).getPath().lastIndexOf("/"),videoList.get(pos).getPath().length()).substring(1);
						et_text.setText(filename.lastIndexOf(".") < 0 ? filename : filename.substring(0,filename.lastIndexOf(".")));
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Copies the row into the field before setFileName, which reads
								// this.pos instead of taking a position argument. Reversing these
								// two lines would rename the wrong file.
								VideoListActivity.this.pos = pos;
								setFileName(et_text.getText().toString());
								dialog.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// Returns false unlike the other cases. The dialog is already showing and
						// does its work in its own listeners.
						return false;

					case R.id.share:
						// Posted to run later on the main thread, after the menu click returns.
						// The MediaStore lookup still runs on that thread.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								String contentUri = getVideoContentUriFromFilePath(VideoListActivity.this, videoList.get(pos).getPath());
								// A null URI means MediaStore has no row for this exact path, for
								// example a file not yet scanned.
								if (contentUri == null) {
									Toast.makeText(VideoListActivity.this, "Couldn't Share File", Toast.LENGTH_SHORT).show();
									return;
								}
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title");
								shareIntent.setType("video/mp4");
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUri));
								try {
									startActivity(Intent.createChooser(shareIntent, "Share video via:"));
								} catch (ActivityNotFoundException ex) {
								}
							}
						});
						return true;
				}
				return false;
			}
		});
		popup.show();
	}
    	/**
    	 * Renames the file at videoList[pos] in place to name + its original extension, unless that
    	 * name is taken; on success the list entry and the MediaStore follow the new path.
    	 */
    	private void setFileName(String name) {

		// Same name extraction as the rename dialog: "/sdcard/Movies/clip.mp4" gives "clip.mp4".
		String currentName= videoList.get(pos).getPath().substring(videoList.get(pos).getPath().lastIndexOf("/"),videoList.get(pos).getPath().length()).substring(1);
		Log.i("Current file name", currentName);
		File vdo = new File(videoList.get(pos).getPath());
		File from = new File(vdo.getParent(), currentName);
		// The extension keeps its dot. "clip.mp4" gives ".mp4" and "clip" gives "". A new name of
		// " trip " becomes "trip.mp4".
		String extension = currentName.lastIndexOf(".") < 0 ? "" : currentName.substring(currentName.lastIndexOf("."));
		File to = new File(vdo.getParent(), name.trim()+extension);
		// Short-circuit order means renameTo is tried only when the target is absent, so an
		// existing file is never replaced.
		if (!to.exists() && from.renameTo(to)) {
			videoList.get(pos).setTitle(to.getName());
			videoList.get(pos).setPath(to.getPath());
			adapter.notifyItemChanged(pos);
			// Both paths are rescanned so MediaStore can drop the old entry and index the new one.
			MediaScannerConnection.scanFile(this, new String[]{from.getPath(), to.getPath()}, null, null);
			Toast.makeText(this, "File rename Successfully!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Couldn't Rename File", Toast.LENGTH_SHORT).show();
		}
		Log.i("Directory is", vdo.getParent());
		Log.i("Default path is", videoList.get(pos).getPath());
		Log.i("From path is", from.toString());
		Log.i("To path is", to.toString());
	}
		/**
		 * Looks up the MediaStore row whose DATA column equals filePath and returns "<videos
		 * uri>/<id>", or null when there is no such row or the id is -1.
		 */
		public static String getVideoContentUriFromFilePath(Context context, String filePath) {
				ContentResolver contentResolver = context.getContentResolver();
				Log.d("first log", "Loading file " + filePath);
				Uri videosUri = MediaStore.Video.Media.getContentUri("external");
				Log.d("second log", "videosUri = " + videosUri.toString());

				String[] projection = new String[]{MediaStore.Video.VideoColumns._ID};
				// Exact string match on the DATA column, so a path spelled differently from the
				// indexed one, such as through a symlink, finds nothing.
				Cursor cursor = contentResolver.query(videosUri, projection,
						MediaStore.Video.VideoColumns.DATA + " = ?", new String[]{filePath}, null);
				// -1 marks "not found". Only the first matching row is read.
				long videoId = -1;
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(projection[0]);
					videoId = cursor.getLong(columnIndex);
				}
				Log.d("third log", "Video ID is " + videoId);
				if (cursor != null)
					cursor.close();
				if(!(videoId==-1)) {
						return videosUri.toString() + "/" + videoId;
				} else {
						return null;
				}
			}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_refreshing=(TextView)findViewById(R.id.tv_refreshing);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
		loadAdmobInterstitial();
		rList= (RecyclerView) findViewById(R.id.rvList);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		back1 = (ImageView) findViewById(R.id.back1);
		refresh = (ImageView) findViewById(R.id.refresh);
		search = (ImageView) findViewById(R.id.search);
		close = (ImageView) findViewById(R.id.close);
		search_it = (ImageView) findViewById(R.id.search_it);
		search_text = (EditText) findViewById(R.id.search_text);
		serach_view = (RelativeLayout) findViewById(R.id.serach_view);
		container_toolbar= (RelativeLayout) findViewById(R.id.container_toolbar) ;

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
		// With no extra the index stays -1, the adapter is never created, and the search watcher
		// and onResume skip their work because they check adapter for null.
		currentIndex=getIntent().getIntExtra("position",-1);
		if (currentIndex >= 0 && VideoFolderAdapter.mFilteredList != null) {
			videoList = VideoFolderAdapter.mFilteredList.get(currentIndex)
					.videoList;
			adapter = new VideoListAdapter(this,videoList) ;
			rList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
			rList.setAdapter(adapter);
			adapter.setOnItemClickListener(this);
			title.setText(VideoFolderAdapter.mFilteredList.get(currentIndex).getname());
		}
		back.setOnClickListener(new BackClickListener());

		close.setOnClickListener(new ClearSearchClickListener());
		search.setOnClickListener(new OpenSearchClickListener());
		back1.setOnClickListener(new CloseSearchClickListener());
		search_text.addTextChangedListener(new SearchTextWatcher());
		refresh.setOnClickListener(new RefreshClickListener());
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());

	}

    	/**
    	 * Sets a listener whose onAdClosed calls this method again, so a fresh ad is requested
    	 * each time one is dismissed.
    	 */
    	public void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest); // Load ad
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // load new Ad after when ad closed.
                    loadAdmobInterstitial();
                }
            });
        }
    }
    /**
     * Shows the interstitial only if it has finished loading. Otherwise it just logs, and the tap
     * still opens the player.
     */
    public void showAdmobInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();// show Ad
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    	/**
    	 * Started only from RefreshRunnable, after RefreshClickListener has looked up avi_refresh.
    	 * onPostExecute relies on that field being set.
    	 */
    	private class RefreshLoadVideoAsync extends
			AsyncTask<Void, Void, ArrayList<MX_Video>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MX_Video> doInBackground(Void... voids) {

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<MX_Video> videos) {
			super.onPostExecute(videos);
			// Hides the spinner and the "refreshing" text that RefreshClickListener made visible.
			avi_refresh.hide();
			avi_refresh.setVisibility(View.GONE);
			tv_refreshing.setVisibility(View.GONE);
		}



	}
// ################################## RecyclerView Item Click Listener
// ##################################################

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	@Override
	public void onItemClick(View v, MX_Video video,
			int position) {
		// The tapped position goes into the "RESUME" preferences as well as into the intent extra
		// below.
		SharedPreferences resumePrefs = getSharedPreferences("RESUME", MODE_PRIVATE);
		SharedPreferences.Editor editor = resumePrefs.edit();
		editor.putInt("position", position);// Storing integer
		editor.apply();

		SharedPreferences mPrefs = getSharedPreferences("VIDEOLIST", MODE_PRIVATE);
		Gson gson = new Gson();
		// Serialises the adapter's filtered list, not the full videoList. While a search is
		// active, the saved list and the position refer to the filtered rows.
		String json = gson.toJson(VideoListAdapter.mFilteredList);
		SharedPreferences.Editor listEditor = mPrefs.edit();
		// The old value is removed and committed first, then the new JSON is committed, with both
		// writes done synchronously.
		listEditor.remove("Key").commit();
		listEditor.putString("Key", json);
		listEditor.commit(); // Saving string

		pos = position;
		Intent intent = new Intent(this, MX_PlayerActivity.class);
		intent.setAction("video_folder");
		intent.putExtra("position", pos);
		startActivity(intent);
		// Called after startActivity, so the ad opens over the player launch if one is loaded.
		showAdmobInterstitial();

	}

	// ################# Refresh CLick Listener ##############################
	class RefreshClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The spinner view is looked up here on first use, not in onCreate.
			avi_refresh = (AVLoadingIndicatorView) findViewById(R.id.avi_refresh);
			avi_refresh.setVisibility(View.VISIBLE);
			tv_refreshing.setVisibility(View.VISIBLE);
			avi_refresh.show();
			// Waits 3000 ms with the spinner visible before starting the background task.
			new Handler().postDelayed(new RefreshRunnable(), 3000);
		}

		class RefreshRunnable implements Runnable{

			@Override
			public void run() {
				try {
					new RefreshLoadVideoAsync().execute();
				} catch (Exception e) {
					// Any exception from starting the task is shown as a toast, not thrown.
					Toast.makeText(getApplicationContext(), e.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	class CloseSearchClickListener implements View.OnClickListener {
		public void onClick(View v) {
			serach_view.setVisibility(View.GONE);
			container_toolbar.setVisibility(View.VISIBLE);
		}
	}
	class OpenSearchClickListener implements View.OnClickListener {
		public void onClick(View v) {
			container_toolbar.setVisibility(View.GONE);
			serach_view.setVisibility(View.VISIBLE);

		}
	}

	class SearchTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filters on every keystroke. The adapter is null when no folder was given.
			if(adapter!=null)
				adapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	class ClearSearchClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Clearing the text triggers onTextChanged, which reruns the filter with an empty
			// query.
			search_text.setText("");
		}
	}

	class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		public void onRefresh() {
			// Rebuilds the adapter from the folder's current list so edits made elsewhere show up.
			if (currentIndex >= 0 && VideoFolderAdapter.mFilteredList != null) {
				videoList = VideoFolderAdapter.mFilteredList.get(currentIndex)
						.videoList;
				adapter = new VideoListAdapter(VideoListActivity.this,videoList) ;
				rList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
				rList.setAdapter(adapter);
				adapter.setOnItemClickListener(VideoListActivity.this);
				title.setText(VideoFolderAdapter.mFilteredList.get(currentIndex).getname());
			}
			// Stops the pull-to-refresh spinner in every case, including when there is no folder
			// to reload.
			mSwipeRefreshLayout.setRefreshing(false);
		}

	}

	//############### Back CLick Listener ###########################

	class BackClickListener implements View.OnClickListener {
		public void onClick(View v) {
			onBackPressed();
		}

	}

	@Override
    public void onBackPressed() {
		admob=2;
		// While the search bar is open, Back only closes it and brings the toolbar back. A second
		// Back leaves the screen.
		if(serach_view.getVisibility()== View.VISIBLE){
			serach_view.setVisibility(View.GONE);
			container_toolbar.setVisibility(View.VISIBLE);
		}else {
			super.onBackPressed();
			// RESULT_OK is set here after super.onBackPressed has already started finishing the
			// activity.
			setResult(Activity.RESULT_OK);
			finish();
		}

    }

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter check keeps a screen opened without a valid folder empty. Otherwise the
		// adapter is rebuilt from the folder's list, for example on return from the player.
		if(adapter!=null){
			if (currentIndex >= 0 && VideoFolderAdapter.mFilteredList != null) {
				videoList = VideoFolderAdapter.mFilteredList.get(currentIndex)
						.videoList;
				adapter = new VideoListAdapter(this,videoList) ;
				rList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
				rList.setAdapter(adapter);
				adapter.setOnItemClickListener(this);
				title.setText(VideoFolderAdapter.mFilteredList.get(currentIndex).getname());
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected int getLayoutResource() {
		// Layout id this activity supplies to MX_BaseAppCompatActivity through the overridden
		// getLayoutResource.
		return R.layout.activity_video_list;
	}

}
