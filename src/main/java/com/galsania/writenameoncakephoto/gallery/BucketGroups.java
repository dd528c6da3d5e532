/*
 * Groups PhotoItems into lists keyed by bucket id, and hands back either those lists or a bucket's
 * first-item thumbnail. addImage fills both maps one item at a time, while getBucketList and
 * loadBucketThumbnail only read them.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BucketGroups {

	private HashMap<String, List<PhotoItem>> buckets = new HashMap<String, List<PhotoItem>>();
	private HashMap<String, String> bucketNames = new HashMap<String, String>();
	Context context;
	
	public BucketGroups(Context context){
		this.context=context;
	}
	/**
	 * Bucket order follows HashMap iteration, so it has no defined sort, and an empty map gives an
	 * empty list. Each element is the live bucket list held in the map.
	 */
	public List<List<PhotoItem>> getBucketList() {
		Log.e("Bucket List Size......", ""+buckets.size());
		List<Map.Entry<String, List<PhotoItem>>> entryList = new ArrayList<Map.Entry<String, List<PhotoItem>>>(buckets.entrySet());
		List<List<PhotoItem>> bucketList = new ArrayList<List<PhotoItem>>();
		for (Map.Entry<String, List<PhotoItem>> entry:entryList) {
			bucketList.add(entry.getValue());
		}
		return  bucketList;
	}
	/**
	 * Loads only the first item of the bucket, using the context given to the constructor rather
	 * than the parameter. An unknown or empty bucket does nothing and never calls back. When no
	 * loader instance exists, ThumbnailLoader is released and initialised once, then asked again.
	 */
	public void loadBucketThumbnail(Context context, String bucketId, final BitmapCallback callback){
		List<PhotoItem> items = buckets.get(bucketId);
		if (items != null && items.size() > 0){
			ThumbnailLoader thumbnailLoader = ThumbnailLoader.getInstance();
			if (thumbnailLoader == null){
				ThumbnailLoader.release();
				ThumbnailLoader.init();
				thumbnailLoader = ThumbnailLoader.getInstance();
			}
			if (thumbnailLoader != null) {
				thumbnailLoader.loadThumbnail(this.context, items.get(0), new BucketCallbackAdapter(callback), false);
			}
		}
	}
	public interface BitmapCallback{
		void onBitmapLoaded(Bitmap bitmap, PhotoItem item);
	}
	/**
	 * onFailed is empty, so a failed load never reaches the BitmapCallback.
	 */
	class BucketCallbackAdapter implements ThumbnailLoader.LoadCallback {
		final BitmapCallback callback;
		BucketCallbackAdapter( BitmapCallback bitmapCallback){
			this.callback = bitmapCallback;
		}
		public void onFailed(PhotoItem photoItem) {

		}

		public void onLoaded(PhotoItem photoItem, Bitmap bitmap) {
			this.callback.onBitmapLoaded(bitmap, photoItem);
		}
	}
	/**
	 * The first item for a bucket id creates its list, and later items append in arrival order. A
	 * null id is a valid HashMap key, so such items share one bucket. bucketNames keeps the name
	 * of the latest item added for each id.
	 */
	public void addImage(PhotoItem item){
		String bucketId = item.getBucketId();
		List<PhotoItem> bucket = buckets.get(bucketId );
		
		if(bucket == null ){
			bucket = new LinkedList<PhotoItem>();
			buckets.put(bucketId, bucket);
		}else{
			bucket = buckets.get(bucketId);
		}
		bucket.add(item);
		bucketNames.put(bucketId, item.getBucketName());
	}
}
