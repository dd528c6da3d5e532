/*
 * Shows PhotoItems in a GridView through a PhotoGridAdapter and reports taps to a
 * SelectionListener. onCreateView picks the single- or multi-select layout, attaches the adapter
 * and sets its cell size and item count from the screen size. showImages swaps in a new adapter
 * with fresh items and repeats that sizing when the grid already exists. The adapter is released
 * in onDestroy.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.galsania.writenameoncakephoto.R;

import java.util.List;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Context context;
    private boolean singleSelect=false;
    private GridView gridView;
    private PhotoGridAdapter adapter;

    public void onDestroy() {
        releaseAdapter();
        super.onDestroy();
    }
    public void onResume() {
        super.onResume();
    }
    public void onPause() {
        super.onPause();
    }
    
    /**
     * The context falls back to the activity when setContext was not called. An adapter made by an
     * earlier showImages is reused, so items given before the view existed are kept.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    	if ( this.context == null ) {
    		this.context = this.getActivity();
    	}

        View rootView = layoutInflater.inflate(this.singleSelect ? R.layout.single_image_grid_fragment :R.layout.mult_image_grid_fragment, viewGroup, false);

        gridView = rootView.findViewById(R.id.gridView);

        gridView.setOnItemClickListener(new ItemClickListener());
        
        if ( adapter == null ) {
        	adapter = new PhotoGridAdapter(this.getActivity());
        	adapter.registerDataSetObserver(new AdapterObserver());
        }
        adapter.setGridView(gridView);
        // In single-select mode three cells share the width minus 30, and the count is the rows
        // that fit plus two, times three, plus three. Width 1080 and height 1920 give a cell of
        // 350, 5 rows and (5 + 2) × 3 + 3 = 24. Otherwise the cell is 90 and the count is (width /
        // 80 + 1) × (height / 80 + 1), so 1080 × 1920 gives 14 × 25 = 350.
        int cellSize =90;
        int itemCount =0;
        if(singleSelect){
            cellSize = (ScreenUtils.getScreenWidth(context)-30)/3;
            int rows = ScreenUtils.getScreenHeight(context)/cellSize;
            itemCount=(rows+2)*3;
            itemCount=itemCount+3;
        }else{
            cellSize=90;
            int rows = ScreenUtils.getScreenWidth(context)/80;
            int col = ScreenUtils.getScreenHeight(context)/80;
            itemCount=((rows+1)*(col+1));
        }

        adapter.setCellSize(cellSize, itemCount);

        gridView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

    /**
     * The old adapter is released before a new one is built with the context field, so a context
     * must already be set through setContext or onCreateView. While gridView is still null the
     * items are only stored, and onCreateView attaches and sizes that adapter later.
     */
    public void showImages(List<PhotoItem> items, boolean refresh) {
        releaseAdapter();
        adapter = new PhotoGridAdapter(context);
        adapter.setGridView(gridView);
        adapter.registerDataSetObserver(new AdapterObserver());
        adapter.setItems(items);
        if (null != gridView) {
          gridView.setAdapter(adapter);

          int cellSize = 90;
          int itemCount = 0;
          if(singleSelect){
              cellSize = (ScreenUtils.getScreenWidth(context)-30)/3;
              int rows = ScreenUtils.getScreenHeight(context)/cellSize;
              itemCount=(rows+2)*3;
              itemCount=itemCount+3;
              adapter.setCellSize(cellSize, itemCount);
          }else{
              cellSize=90;
              int rows = ScreenUtils.getScreenWidth(context)/80;
              int col = ScreenUtils.getScreenHeight(context)/80;
              itemCount=((rows+1)*(col+1));
          }
          adapter.setCellSize(cellSize, itemCount);

        }
    }

    public void setContext(Context context) {
    	this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }
    public void releaseAdapter(){
        if(adapter!=null)
        adapter.release();
    }



    /**
     * Both callbacks are empty, so the registered observer reacts to no change.
     */
    class AdapterObserver extends DataSetObserver {
        public void onChanged() {

        }

        public void onInvalidated() {
        }
    }

    /**
     * This is the listener installed on the grid. It fetches the item at the tapped position and
     * does nothing when no SelectionListener is set.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            if(null != selectionListener) {
                PhotoItem item = (PhotoItem) PhotoGridFragment.this.adapter.getItem(position);
                selectionListener.onItemSelected(item, v);
            }
        }
    }
    public interface SelectionListener {
        public void onItemSelected(PhotoItem item, View v);
    }
	/**
	 * Empty, and not the listener that onCreateView sets on the grid.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
