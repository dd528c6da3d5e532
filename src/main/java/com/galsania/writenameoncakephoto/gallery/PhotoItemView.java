/*
 * A grid cell that shows one PhotoItem's thumbnail. setPhoto shows a cached bitmap at once, or
 * waits for ImageLoader's callback. When a grid is set, that callback updates the ImageView tagged
 * "GridViewImageView" plus the item id; otherwise it updates this view's own image.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.galsania.writenameoncakephoto.R;

public class PhotoItemView extends FrameLayout {

	private Bitmap currentBitmap;
	private ImageView imageView;
	private GridView gridView = null;

	public PhotoItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.view_photo_item, this);
		imageView = findViewById(R.id.imgView);
	}

	public void clearImage() {
		imageView.setImageBitmap(null);

		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
		}

		currentBitmap = null;
	}

	/**
	 * A null item leaves the current image in place.
	 */
	public void setPhoto(PhotoItem item, int cellSize, int queueSize) {
		if (null != item) {
			clearImage();

			ImageCallback callback = new ImageLoadCallback();
			Bitmap bitmap = ImageLoader.getInstance().load(getContext(), item, cellSize, queueSize, callback);
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Clears the shared ImageLoader, which drops the queued and cached images of every cell, not
	 * just this one.
	 */
	public void cancelLoading() {
		ImageLoader.getInstance().clear();
	}

	class ImageLoadCallback implements ImageCallback {
		public void onResult(Bitmap bitmap, String key) {
			// Only a live bitmap and a view found by its tag are updated. With no grid set, a null
			// bitmap clears this view's image.
			if (gridView != null) {
				ImageView v = gridView.findViewWithTag("GridViewImageView" + key);
				
				if (bitmap != null && !bitmap.isRecycled() && v != null) {
					v.setImageBitmap(bitmap);
				}
			} else {
				PhotoItemView.this.imageView.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * The view takes the width it is given, then measures its children with that same width as the
	 * at-most bound in both directions.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		int childWidthSize = getMeasuredWidth();

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.AT_MOST);
		heightMeasureSpec = widthMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public void setGridView(GridView gridView){
		this.gridView=gridView;
	}

}
