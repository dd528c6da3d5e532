/*
 * Base picker screen: onCreate starts a background media scan and lists the resulting buckets in
 * listView. Tapping a bucket shows its photos in a PhotoGridFragment placed over the hidden list.
 * Photo taps go to chooseBar, and middleText shows the selected count against maxCount. Tapping
 * middleText calls chooseBar.performChoose, and chooseBar has this activity as its
 * OnChooseClickListener, whose methods are empty here for subclasses to fill. ThumbnailLoader is
 * initialised in onCreate and onStart and released in onStop and onDestroy.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.galsania.writenameoncakephoto.R;
import com.galsania.writenameoncakephoto.mycreation.SelectedSticker;

import java.util.List;

/**
 * Base Activity. Show list of bucket for user to choose. From this page user
 * can open a bucket and choose its photos.
 * 
 */
public class SinglePhotoSelectorActivity extends DialogActivity implements
		PhotoChooseBarView.OnChooseClickListener, PhotoGridFragment.SelectionListener {
	ImageView backButton;
	TextView titleText;
	PhotoGridFragment albumFragment;
	BucketAdapter adapter;
	ListView listView;
	PhotoChooseBarView chooseBar;
	/**
	 * Starts at 1; subclasses change it through setMaxCount after onCreate.
	 */
	int maxCount = 1;
	TextView middleText;
	/**
	 * Read from R.string.photo_selected and filled by String.format with the selected count first
	 * and maxCount second.
	 */
	String selectedFormat;

	/**
	 * Update UI for show list of bucket, use BucketAdapter to show bucket
	 * in customized listview.
	 * 
	 * @param groups
	 */
	private void showBuckets(BucketGroups groups) {

		
		Log.v("Finishhhh............", "........");
		if (groups != null) {
			adapter = new BucketAdapter(this);
			if (listView != null)
				adapter.setListView(listView);
			adapter.setSource(groups);
			listView.setAdapter(adapter);

		}

		else {
			// Reached when the scan yields null groups; the list is left without an adapter.
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}

	class ChooseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			
			chooseBar.performChoose();

			
		}

	}

	@Override
	public void onItemSelected(PhotoItem item, View view) {
		chooseBar.addItem(item);
		// For example, with maxCount 1 and one item added, the format is filled with 1 and 1.
		middleText.setText(String.format(selectedFormat,
				chooseBar.getItemCount(), maxCount));
	}

	@Override
	public void onPhotosChosen(List<Uri> photos) {

	}

	@Override
	public void onPhotosConfirmed(List<Uri> photos, List<PhotoItem> items) {

	}

	public void setMaxCount(int count) {
		// Must run after onCreate, which assigns middleText and chooseBar. For example,
		// setMaxCount(1) shows the format filled with 0 and 1 and passes the limit to chooseBar.
		middleText.setText(String.format(selectedFormat, 0, count));
		chooseBar.setMax(count);
		this.maxCount = count;
	}

	public void setPreviewMode(int previewMode) {
		
	}
	
	
	/**
	 * Needs the layout set in onCreate; it paints three views, looked up by id, with the given
	 * color resource.
	 */
	protected void setBackgroundColors(int id){
		findViewById(R.id.listView1).setBackgroundColor(
				getResources().getColor(id));
		findViewById(R.id.middlelayout).setBackgroundColor(
				getResources().getColor(id));
		findViewById(R.id.photoChooseBarView1).setBackgroundColor(
				getResources().getColor(id));;
	}
	
	@Override
	public void refreshSelectedCount() {
		middleText.setText(String.format(selectedFormat,
				chooseBar.getItemCount(), maxCount));	
	}

	/**
	 * Using ThreadPhotoLoader for SDK level <= 10
	 * 
	 * 
	 */
	class ThreadLoadCallback implements BucketsListener {

		@Override
		public void onBucketsLoaded(BucketGroups groups) {
			// The groups argument is not used; the list is filled from
			// SelectedSticker.bucketGroups.
			showBuckets(SelectedSticker.bucketGroups);
			closeDialog();

		}
	}

	/**
	 * 
	 * Using ExecutorPhotoLoader for SDK level > 10.
	 */
	class ExecutorLoadCallback implements BucketsListener {

		@Override
		public void onBucketsLoaded(BucketGroups groups) {
			
			showBuckets(SelectedSticker.bucketGroups);
			// Shuts down the loader's executor and clears the singleton, so a later onCreate
			// creates a fresh loader bound to its own activity.
			ExecutorPhotoLoader.destroyInstance();
			closeDialog();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ps_multi_selector);
		ThumbnailLoader.init();

		listView = findViewById(R.id.listView1);

		selectedFormat = getResources().getString(R.string.photo_selected);
		middleText = findViewById(R.id.tx_middle);
		middleText
				.setText(String.format(selectedFormat, 0, this.maxCount));
		middleText.setOnClickListener(new ChooseClickListener());
		MediaScanner scanner = new MediaScanner();
		// SDK 10 and below use a plain thread; newer levels use the single-thread executor
		// singleton.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			ThreadPhotoLoader loader = new ThreadPhotoLoader(getContext(),
					scanner);
			loader.setCallback(new ThreadLoadCallback());
			loader.start();
		} else {
			// initAndLoad must come first, so getInstance returns an instance with an executor.
			// Delivery is posted to this main thread and cannot run until onCreate returns, by
			// which time listView and chooseBar are assigned.
			ExecutorPhotoLoader.initAndLoad(this, scanner);
			ExecutorPhotoLoader loader = ExecutorPhotoLoader.getInstance();
			loader.setCallback(new ExecutorLoadCallback());
			loader.submitLoad();
		}

	
		titleText = findViewById(R.id.tx_title);

		backButton = findViewById(R.id.btBack);
		
		backButton.setOnClickListener(new BackClickListener());

		chooseBar = findViewById(R.id.photoChooseBarView1);
		chooseBar.setOnChooseClickListener(this);

		listView.setOnItemClickListener(new AlbumItemClickListener());

	}

	class AlbumItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			

			// The adapter's item at this position is taken as that bucket's list of PhotoItem.
			List<PhotoItem> list = (List<PhotoItem>) adapter.getItem(position);

			PhotoGridFragment frag = albumFragment;

			try {
				// The fragment is created and added to R.id.container only on the first tap. Later
				// taps reuse it: they release its old adapter, load the new list and show it again
				// after back has hidden it.
				if (frag == null) {
					albumFragment = new PhotoGridFragment();
					albumFragment.setContext(SinglePhotoSelectorActivity.this);
					albumFragment
							.setSelectionListener(SinglePhotoSelectorActivity.this);
					albumFragment.showImages(list, false);
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.add(R.id.container, albumFragment);
					transaction.commit();
				} else {
					albumFragment.releaseAdapter();
					albumFragment.setContext(SinglePhotoSelectorActivity.this);
					albumFragment.showImages(list, true);
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.show(albumFragment);
					transaction.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			titleText.setText(adapter.getBucketName(position));
			// The bucket list is hidden under the grid; the back button then hides the grid and
			// shows the list again, and with the list shown it leaves.
			listView.setVisibility(View.GONE);

		}

	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// With no album opened yet, or with the list shown, back leaves the selector;
			// onBackPressed is overridden to do nothing.
			if (albumFragment == null || listView.getVisibility() == View.VISIBLE) {
				try {
					finish();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else {
				// The grid is only removed when albumFragment.isHidden() is false; afterwards the title
				// returns to the album list name.
				if (!albumFragment.isHidden()) {
					try {
						titleText.setText(getResources().getString(
								R.string.lib_album));
						FragmentTransaction transaction = getSupportFragmentManager()
								.beginTransaction();
						albumFragment.releaseAdapter();
						albumFragment.setContext(SinglePhotoSelectorActivity.this);
						transaction.hide(albumFragment);
						transaction.commit();
						listView.setVisibility(View.VISIBLE);

					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	public Context getContext() {
		return SinglePhotoSelectorActivity.this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {
		// Released first; then the adapter, fragment and chooseBar let go of their resources, and
		// each reference is nulled.
		ThumbnailLoader.release();
		if (adapter != null) {
			adapter.recycleThumbnails();

		}

		adapter = null;

		if (albumFragment != null)
			albumFragment.releaseAdapter();
		albumFragment = null;
		
		if (chooseBar != null)
			chooseBar.release();
		chooseBar = null;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Paired with the release in onStop, so returning from the background initialises it
		// again.
		ThumbnailLoader.init();
		super.onStart();
	}

	@Override
	protected void onStop() {
		ThumbnailLoader.release();
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		// here you can just leave empty
	}

}
