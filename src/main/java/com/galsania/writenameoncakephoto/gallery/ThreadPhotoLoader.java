/*
 * Scans images on a new thread each time start() is called, then posts the BucketGroups to the
 * thread that created the loader, where the callback, if set, receives them. Set the callback
 * before calling start, since it is read only when the posted result runs.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.os.Handler;

/**
 * 
 * Loader using thread in SDK level < 11.
 */
public class ThreadPhotoLoader {

	Context context;
	BucketsListener callback;
	private final Handler handler = new Handler();
	MediaScanner scanner = null;

	public ThreadPhotoLoader(Context context, MediaScanner scanner) {
		this.context = context;
		this.scanner = scanner;
	}

	private void loadAndDeliver() {
		// Runs on the loader thread; only the delivery goes through handler.
		handler.post(new DeliverResult(scanner.scanImages(context)));
	}

	static class LoaderThread extends Thread {
		ThreadPhotoLoader owner;

		public LoaderThread(ThreadPhotoLoader owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			owner.loadAndDeliver();
		}
	}

	class DeliverResult implements Runnable {
		final BucketGroups photos;

		DeliverResult(BucketGroups photos) {
			this.photos = photos;
		}

		@Override
		public void run() {
			
			if (callback != null)
				callback.onBucketsLoaded(photos);
		}

	}

	public void start() {
		Thread thread = new LoaderThread(this);
		thread.start();
	}

	public void setCallback(BucketsListener callback) {
		this.callback = callback;
	}

}
