/*
 * Process-wide loader that decodes PhotoItem thumbnails on a pool of four threads and delivers
 * results through a Handler. init must run before getInstance or loadThumbnail, since it creates
 * the single instance and its executor. release shuts the executor down and clears the instance.
 * loadThumbnail submits a LoadTask, which builds the bitmap on a worker thread and posts a
 * ResultPoster that calls the LoadCallback on the handler's thread.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {

	private static ThumbnailLoader instance;

	/**
	 * Returns null before init and after release.
	 */
	public static ThumbnailLoader getInstance() {
		return instance;
	}

	public static void init() {
		if (instance == null)
			try {
				instance = new ThumbnailLoader();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (java.lang.StackOverflowError e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		instance.initExecutor();
	}

	/**
	 * shutdown lets tasks already submitted finish, so callbacks may still arrive after release
	 * returns.
	 */
	public static void release() {
		if (instance != null) {
			if (instance.executor != null) {
				try {
					instance.shutdownExecutor();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (android.content.ActivityNotFoundException e) {
					e.printStackTrace();
				} catch (NotFoundException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (java.lang.StackOverflowError e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		instance = null;
	}

	/**
	 * onFailed is called both when the bitmap is null and when loading throws.
	 */
	public interface LoadCallback {
		public void onLoaded(PhotoItem item, Bitmap bmp);

		public void onFailed(PhotoItem item);
	}

	private final Handler handler;
	private ExecutorService executor;

	public ThumbnailLoader() {
		// The no-argument Handler binds to the looper of the constructing thread, so posted
		// results run on the thread that called init.
		handler = new Handler();
	}

	/**
	 * Any previous pool is shut down before a fresh four-thread pool replaces it, so calling init
	 * again leaves no old pool accepting work.
	 */
	public void initExecutor() {
		if (executor != null) {
			try {
				shutdownExecutor();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (java.lang.StackOverflowError e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		executor = Executors.newFixedThreadPool(4);
	}

	/**
	 * Requires the executor from initExecutor; after shutdownExecutor the pool rejects new
	 * submissions.
	 */
	public void loadThumbnail(final Context context, final PhotoItem item,
			final LoadCallback callback, boolean isSmall) {
		executor.submit(new LoadTask(isSmall, item, context, callback));
	}

	class LoadTask implements Runnable {

		final boolean isSmall;
		final PhotoItem item;
		final Context context;
		final LoadCallback callback;

		LoadTask(boolean isSmall, PhotoItem item,
				Context context, LoadCallback callback) {
			this.isSmall = isSmall;
			this.item = item;
			this.context = context;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				final Bitmap bmp;
				// When isSmall is true the item's own getThumbnail is used; otherwise
				// getThumbnailOfSize is called with size 120.
				if (isSmall)
					bmp = item.getThumbnail(context);
				else
					bmp = item.getThumbnailOfSize(context, 120);
				handler.post(new ResultPoster(bmp));
			} catch (Exception e) {
				// This failure path calls the callback directly on the worker thread, not through
				// the handler.
				callback.onFailed(item);
			}
		}

		class ResultPoster implements Runnable {

			final Bitmap bitmap;

			ResultPoster(Bitmap bitmap) {
				this.bitmap = bitmap;
			}

			@Override
			public void run() {
				// With a null callback the result is dropped. The listed exceptions thrown by the
				// callback are printed instead of reaching the handler's looper.
				if (callback != null) {
					try {
						if (bitmap != null)
							callback.onLoaded(item, bitmap);
						else
							callback.onFailed(item);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (android.content.ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (NotFoundException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (java.lang.StackOverflowError e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void shutdownExecutor() {
		if (executor != null)

			try {
				executor.shutdown();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (NotFoundException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (java.lang.StackOverflowError e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
	}

}
