package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.galsania.writenameoncakephoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos of one album as square PhotoItemView cells; each cell's image view is tagged
 * with the photo id, so that a thumbnail loaded later reaches the cell that shows that photo.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<PhotoItemView> cells = new ArrayList<PhotoItemView>();
	private List<PhotoItem> items = new ArrayList<PhotoItem>();
	private GridView gridView;
	private int cellSize;
	private int queueSize;

	public PhotoGridAdapter(Context context) {
		this.context = context;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void setItems(List<PhotoItem> items) {
		// Kept as given, not copied, so call setItems again after changing the list.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * queueSize bounds how many thumbnail loads ImageLoader keeps waiting.
	 */
	public void setCellSize(int cellSize, int queueSize) {
		this.cellSize = cellSize;
		this.queueSize = queueSize;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView cell = (PhotoItemView) convertView;
		if (cell == null) {
			cell = new PhotoItemView(context);
			// Only new cells are recorded, so release reaches each cell once however often it is
			// reused.
			cells.add(cell);
		}
		// Set on every bind because setCellSize can change the size after a cell is made.
		cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		cell.setGridView(gridView);
		PhotoItem item = items.get(position);
		// Retagged on each bind because a reused cell now shows another photo, and a late
		// thumbnail for the old one must not land here.
		cell.findViewById(R.id.imgView).setTag("GridViewImageView" + item.getImageId());
		cell.setPhoto(item, cellSize, queueSize);
		return cell;
	}

	/**
	 * Clears the cells and drops the thumbnail loads still waiting.
	 */
	public void release() {
		for (PhotoItemView cell : cells) {
			cell.clearImage();
			cell.cancelLoading();
		}
		cells.clear();
	}
}
