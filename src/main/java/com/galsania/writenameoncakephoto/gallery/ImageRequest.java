/*
 * Bundles a photo item, the context to resolve it with and the callback waiting for the result.
 * Two requests are equal when their image ids match ignoring case, so requests for one image with
 * different callbacks count as the same in a HashSet.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;

public class ImageRequest {
	private PhotoItem item = null;
	private Context context = null;
	private ImageCallback callback = null;
	
	public ImageRequest(Context cx, PhotoItem item, ImageCallback cb){
		this.callback = cb;
		this.item = item;
		this.context = cx;
	}
	
	public ImageCallback getCallback(){
		return this.callback;
	}

	public String resolvePath() {
		return item.findThumbnailPath(context.getContentResolver(),item.getImageId());
	}
	
	public Context getContext(){
		return this.context;
	}
	
	public String getItemId(){
		return item.getImageId();
	}
	
	public PhotoItem getItem(){
		return this.item;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (ImageRequest.class != o.getClass()) {
			return false;
		} else {
			
			if (this.item.getImageId().equalsIgnoreCase(((ImageRequest) o).getItem().getImageId()))
				return true;
			else
				return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Lowercasing keeps the hash consistent with the case-insensitive equals.
		return item.getImageId().toLowerCase().hashCode();
	}

	public String toString(){
		return "ImageRequest MediaItem.ImgId=" + item.getImageId();
	}
}
