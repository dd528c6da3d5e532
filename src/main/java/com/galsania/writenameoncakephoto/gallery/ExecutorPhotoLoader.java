/*
 * Runs an image scan on a single background thread and hands the bucket groups to a listener on
 * the thread that built the loader. Callers use initAndLoad, then getInstance, setCallback and
 * submitLoad, in that order. The static instance lives until destroyInstance shuts its executor
 * and clears its context.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Loader using executor in SDK level > 10.
 */

public class ExecutorPhotoLoader {

	MediaScanner scanner;
	Context context;
	BucketsListener callback;
	/**
	 * Built with no Looper argument, so it binds to the constructing thread's looper, and
	 * deliveries run there.
	 */
	private final Handler handler = new Handler();
	private static ExecutorPhotoLoader instance = null;
	private ExecutorService executor;

	public ExecutorPhotoLoader(Context context, MediaScanner scanner) {
		this.context = context;
		this.scanner = scanner;
	}

	/**
	 * On later calls an existing instance keeps its first context and scanner; only the executor
	 * is replaced.
	 */
	public static void initAndLoad(Context context, MediaScanner scanner) {

		if (instance == null) {
			instance = new ExecutorPhotoLoader(context, scanner);
		}

		instance.restartExecutor();

	}
	public static ExecutorPhotoLoader getInstance(){
		return instance;
	}

	public static void destroyInstance() {
		if (instance != null) {
			instance.shutdownExecutor();
		}
		instance = null;
	}

	class LoadTask implements Runnable {

		@Override
		public void run() {

			// The scan runs on the pool thread, and only its result is posted back through
			// handler.
			handler.post(new DeliverTask(scanner.scanImages(context)));
		}

		class DeliverTask implements Runnable {

			DeliverTask(BucketGroups groups) {
			}

			@Override
			public void run() {

				// the scan result passed in is ignored; a fresh scan is delivered instead
				if (callback != null) {
					MediaScanner scanner2=new MediaScanner();
					BucketGroups groups=scanner2.scanImages(context);
					callback.onBucketsLoaded(groups);
				}
			}

		}

	}

	public void submitLoad() {

		executor.submit(new LoadTask());

	}

	public void setCallback(BucketsListener callback) {
		this.callback = callback;
	}

	public void restartExecutor() {
		// Only the old executor stops here; the kept context stays for the scans to come.
		if (executor != null)
			executor.shutdown();
		// With one thread, submitted loads run one after another in submission order.
		executor = Executors.newFixedThreadPool(1);
	}

	public void shutdownExecutor() {
		if (executor != null)
			executor.shutdown();
		context = null;
	}

}
