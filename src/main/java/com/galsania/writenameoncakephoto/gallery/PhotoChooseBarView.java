/*
 * Row of chosen photos, kept as a list of PhotoItems in step with one ImageView child per item.
 * addItem appends both, tapping a view removes both and calls refreshSelectedCount, and
 * performChoose turns the items into uris and calls onPhotosChosen and then onPhotosConfirmed.
 * release empties the row and drops the listener.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of chosen photos, at most setMax of them; tapping one there takes it out again.
 */
public class PhotoChooseBarView extends LinearLayout {

	public interface OnChooseClickListener {
		void onPhotosChosen(List<Uri> photos);

		void onPhotosConfirmed(List<Uri> photos, List<PhotoItem> items);

		void refreshSelectedCount();
	}

	private final List<PhotoItem> items = new ArrayList<PhotoItem>();
	private OnChooseClickListener listener;
	/**
	 * Defaults to 1, so until setMax is called the bar holds a single photo.
	 */
	private int max = 1;

	public PhotoChooseBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setOnChooseClickListener(OnChooseClickListener listener) {
		this.listener = listener;
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * A full bar, or a photo already in it, takes nothing more.
	 */
	public void addItem(final PhotoItem item) {
		// The duplicate check uses PhotoItem.equals.
		if (items.size() >= max || items.contains(item))
			return;
		items.add(item);
		final ImageView view = new ImageView(getContext());
		// Before layout the height is 0, so the width falls back to MATCH_PARENT; once the row is
		// laid out, each cell is as wide as the row is tall.
		int size = getHeight() > 0 ? getHeight() : LayoutParams.MATCH_PARENT;
		addView(view, new LayoutParams(size, LayoutParams.MATCH_PARENT));
		// The bitmap that load returns is shown at once; the callback replaces it with the bitmap
		// delivered later.
		view.setImageBitmap(ImageLoader.getInstance().load(getContext(), item, 90, 0, new ImageCallback() {
			public void onResult(Bitmap bmp, String source) {
				view.setImageBitmap(bmp);
			}
		}));
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				removeView(view);
				items.remove(item);
				if (listener != null)
					listener.refreshSelectedCount();
			}
		});
	}

	/**
	 * Hands the chosen photos' content uris to the listener.
	 */
	public void performChoose() {
		List<Uri> uris = new ArrayList<Uri>();
		for (PhotoItem item : items)
			uris.add(item.getUri());
		if (listener != null) {
			listener.onPhotosChosen(uris);
			// The listener receives a copy, so later changes to the bar do not alter the list it
			// was given.
			listener.onPhotosConfirmed(uris, new ArrayList<PhotoItem>(items));
		}
	}

	public void release() {
		removeAllViews();
		items.clear();
		listener = null;
	}
}
