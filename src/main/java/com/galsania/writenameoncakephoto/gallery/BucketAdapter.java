/*
 * List adapter showing one row per photo bucket, with the bucket name, its photo count and a
 * thumbnail. Each bucket is a list of PhotoItem whose first entry supplies the id and name, so
 * each bucket must be non-empty. setSource must run before the list queries the adapter.
 * Thumbnails are requested from the source through BucketThumbCallback, which finds the row by its
 * image tag, and are kept in thumbnailCache by bucket id. recycleThumbnails clears the rows and
 * recycles the cached bitmaps.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsania.writenameoncakephoto.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BucketAdapter extends BaseAdapter {

	private ListView listView;

	private LayoutInflater inflater;
	BucketGroups source;
	List<List<PhotoItem>> buckets;
	/**
	 * Keyed by bucket id and filled only when a loaded bitmap reached a visible row, so getView
	 * skips the load for those ids.
	 */
	HashMap<String, Bitmap> thumbnailCache = new HashMap<String, Bitmap>();
	private Context context;

	public String getBucketName(int pos) {
		return buckets.get(pos).get(0).getBucketName();
	}

	public BucketAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keys are copied into a separate list before removal, because removing from the map while
	 * iterating its key set would throw ConcurrentModificationException. Null or empty keys stay
	 * in the cache.
	 */
	public void recycleThumbnails() {
		for (int i = 0; i < holders.size(); i++) {
			ViewHolder holder = holders.get(i);
			holder.image.setImageBitmap(null);
			if (holder.thumbnail != null && !holder.thumbnail.isRecycled()) {
				holder.thumbnail.recycle();

			}
			holder.thumbnail = null;
		}

		List<String> removed = new ArrayList<String>();
		for (String key : thumbnailCache.keySet()) {
			if (key != null && key.length() != 0) {
				removed.add(key);
			}
		}
		for (int i = 0; i < removed.size(); i++) {
			Bitmap bitmap = thumbnailCache.remove(removed.get(i));
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		removed.clear();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@SuppressWarnings("unchecked")
	public void setSource(BucketGroups source) {

		this.source = source;
		buckets = this.source.getBucketList();
	}

	final class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView info;
		public Bitmap thumbnail;
	}

	/**
	 * Holds every holder ever created, so recycleThumbnails reaches rows whether or not they are
	 * on screen.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The bucket id string is parsed as a long, so a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(buckets.get(position).get(0).getBucketId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_list_bucket, null);
			holder.image = convertView.findViewById(R.id.img);
			holder.title = convertView.findViewById(R.id.title);
			holder.info = convertView.findViewById(R.id.info);
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String bucketId = buckets.get(position).get(0).getBucketId();
		String bucketName = buckets.get(position).get(0).getBucketName();

		// The tag ties the ImageView to a bucket id. A reused row gets the new bucket's tag, so a
		// late callback for the old bucket no longer finds it.
		holder.image.setTag("PhotoSelector" + bucketId);
		holder.title.setText(bucketName);
		holder.info.setText("("
				+ String.valueOf(buckets.get(position).size()) + ")");

		if (thumbnailCache.containsKey(bucketId)) {
			holder.image.setImageBitmap(null);
			holder.image.setImageBitmap(thumbnailCache.get(bucketId));
		} else {
			holder.image.setImageBitmap(null);
			source.loadBucketThumbnail(context, bucketId,
					new BucketThumbCallback(holder));
		}
		return convertView;
	}

	class BucketThumbCallback implements BucketGroups.BitmapCallback {

		final ViewHolder holder;

		BucketThumbCallback(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, PhotoItem sourceImage) {
			// Looking the view up by tag, rather than using the captured holder, keeps a bitmap
			// out of a row since reused for another bucket. If no row carries that tag, the bitmap
			// is neither shown nor cached.
			if (listView != null) {
				ImageView imgView = listView
						.findViewWithTag("PhotoSelector"
								+ sourceImage.getBucketId());
				if (bitmap != null && !bitmap.isRecycled() && imgView != null) {
					imgView.setImageBitmap(bitmap);
					BucketAdapter.this.thumbnailCache.put(
							sourceImage.getBucketId(), bitmap);
				}
				

			} else {
				// Without a list view the holder owns the bitmap: the previous one is recycled
				// before the new one takes its place.
				holder.image.setImageBitmap(null);
				if (holder.thumbnail != null && !holder.thumbnail.isRecycled()) {
					holder.thumbnail.recycle();
					holder.thumbnail = null;
				}
				holder.thumbnail = bitmap;
				holder.image.setImageBitmap(holder.thumbnail);
				holder.image.setImageBitmap(bitmap);

			}
		}
	}

}
