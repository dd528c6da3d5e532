/*
 * Loads square thumbnails for PhotoItems on a thread pool, with a memory cache in front. load
 * returns a cached bitmap at once, or queues an ImageRequest and returns null. dispatchPending
 * hands the newest queued requests to the pool, where each LoadTask decodes, caches and posts a
 * bitmap. Its ResultHandler then removes the request, dispatches more and calls the request's
 * callback. The queue lists, the loading flag and the cache are shared between callers and pool
 * threads.
 */
package com.galsania.writenameoncakephoto.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageLoader {

    /**
     * Created when the class loads; getInstance builds a new one only if this is null.
     */
    private static ImageLoader instance = new ImageLoader();

    private ArrayList<ImageRequest> pendingRequests = new ArrayList<ImageRequest>();
    private int maxQueueSize = 0;

    private LruCache<String, Bitmap> memoryCache;

    public ImageLoader() {
        memoryCache = null;
        try {
            // The limit is a quarter of the maximum heap in kilobytes, the same unit sizeOf
            // returns: a 256 MB heap gives 262144 / 4 = 65536 KB. If this throws, memoryCache
            // stays null and every cache lookup and store is skipped.
            memoryCache = new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024L) / 4);
            cachedKeys = new HashSet<String>();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    private List<ImageRequest> runningRequests = Collections.synchronizedList(new ArrayList<ImageRequest>());
    /**
     * dispatchPending treats the core size minus the active threads as the number of free slots.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    /**
     * Each load call overwrites this and LoadTask reads it when it runs, so the size from the
     * latest call applies to all pending work.
     */
    private int thumbnailSize = 0;

    public static ImageLoader getInstance()
    {
        if (instance == null)
            instance = new ImageLoader();

        return instance;
    }

    private boolean loading = false;
    /**
     * There is no initializer, so the set made in the constructor stands; field initializers run
     * before the constructor body wherever they appear in the class.
     */
    private HashSet<String> cachedKeys;

    class MemoryCache extends LruCache<String, Bitmap> {
        MemoryCache(int cacheSize){
            super(cacheSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // For example, a 120 × 120 RGB_565 bitmap counts as 240 × 120 / 1024 = 28 KB.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
    }

    private Bitmap getCachedBitmap(String path)
    {
        if (path == null)
            return null;
        if (memoryCache == null)
            return null;

        synchronized (memoryCache)
        {
            Bitmap bmp = memoryCache.get(path);
            if (bmp != null) {
                memoryCache.remove(path);
                memoryCache.put(path, bmp);
                return bmp;
            }
            else
                return null;
        }
    }

    /**
     * A request is keyed by its item path, or by resolvePath when that path is null, and a request
     * with no path is dropped. A cap of zero or less becomes 50, and once the queue holds more
     * than the cap the oldest entry goes. Removing before adding moves a request that is already
     * queued, as judged by equals, to the end, where dispatch picks it first.
     */
    private void enqueue(ImageRequest request)
    {
        {
            String path = request.getItem().getPath();
            if (path == null) {
                path = request.resolvePath();
                if (path == null)
                    return;
            }

            if (request == null || TextUtils.isEmpty(path))
                return;

            synchronized (pendingRequests) {
                if (maxQueueSize <= 0)
                    maxQueueSize = 50;
                if (pendingRequests.size() > maxQueueSize)
                    pendingRequests.remove(0);

                pendingRequests.remove(request);
                pendingRequests.add(request);
            }
        }

        if (!loading) {
            dispatchPending();
        }
    }
    /**
     * Stores only when nothing is cached under imageId yet, so the first bitmap for a key is kept.
     * Null keys and null bitmaps are ignored.
     */
    private void cacheBitmap(String imageId, Bitmap bitmap)
    {
        if (imageId == null)
            return;

        Bitmap cachedBitmap = getCachedBitmap(imageId);
        if (cachedBitmap == null) {
            if (bitmap != null && memoryCache != null) {
                synchronized (memoryCache) {
                    memoryCache.put(imageId, bitmap);
                    this.cachedKeys.add(imageId);
                }
            }
        }
    }
    /**
     * Starts as many requests as there are free slots, taking them from the end of the queue so
     * the newest go first. With 4 core threads and 1 active there are 3 slots: with 10 queued it
     * starts indices 9, 8 and 7, and with 2 queued it starts both. Started requests stay queued
     * until onTaskFinished removes them.
     */
    private void dispatchPending()
    {
        loading = true;

        if (executor.getActiveCount() < executor.getCorePoolSize()) {
            int pendingCount = executor.getCorePoolSize() - executor.getActiveCount();

            synchronized (pendingRequests)
            {
                // With no active threads nothing is still running, so the running list is reset.
                if (executor.getActiveCount() == 0)
                    runningRequests.clear();
                if (pendingRequests.size() < pendingCount) {
                    for (ImageRequest req : pendingRequests) {
                        startTask(req);
                    }
                } else {
                    for (int i = pendingRequests.size() - 1; i >= pendingRequests.size() - pendingCount; i--) {
                        ImageRequest req = pendingRequests.get(i);
                        startTask(req);
                    }
                }
            }
        }
    }

    /**
     * The handler is bound to the Looper of the thread that created it in startTask, and it holds
     * the loader only weakly. It first lets the loader drop the request and dispatch more, then
     * passes the bitmap, possibly null, with the item id to the callback.
     */
    private static class ResultHandler extends Handler
    {
        private final WeakReference<ImageLoader> loaderRef;
        private ImageRequest request;

        public ResultHandler(ImageLoader loader, ImageRequest r) {
            this.loaderRef = new WeakReference<ImageLoader>(loader);
            request = r;
        }

        public void handleMessage(Message msg)
        {
            if (request == null)
                return;

            ImageLoader loader = loaderRef.get();
            if (loader != null)
                loader.onTaskFinished(request);

            ImageCallback callback = request.getCallback();
            callback.onResult((Bitmap) msg.obj, request.getItemId());
        }
    }

    /**
     * Decodes one thumbnail on a pool thread, caches it under the item path and posts the bitmap,
     * which is null when the load failed, to the handler.
     */
    class LoadTask implements Runnable {

        final ImageRequest request;
        final ResultHandler handler;

        LoadTask(ImageRequest imageRequest, ResultHandler resultHandler) {
            this.request = imageRequest;
            this.handler =resultHandler;
        }

        public void run() {
            try {
                if(ImageLoader.this.runningRequests != null)
                    ImageLoader.this.runningRequests.add(this.request);
                // The requested size is kept within bounds: below 90 it becomes 90, above 200 it
                // is scaled by 0.8, e.g. 250 becomes 200; the shared field keeps the request.
                int size = ImageLoader.this.thumbnailSize;
                if(size < 90)
                    size = 90;
                if(size > 200)
                    size = (int)(size * 0.8D);

                Bitmap bitmap = this.request.getItem().getThumbnailOfSize(this.request.getContext(), size);
                if(ImageLoader.this.runningRequests != null)
                    ImageLoader.this.runningRequests.remove(this.request);

                // cacheBitmap ignores a null key, so an item with no stored path is not cached
                // here.
                ImageLoader.this.cacheBitmap(this.request.getItem().getPath(), bitmap);
                Message msg = this.handler.obtainMessage();
                msg.obj = bitmap;
                this.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                if(ImageLoader.this.runningRequests != null)
                    ImageLoader.this.runningRequests.remove(this.request);
                // A failed load still reports, with no bitmap, so the queue goes on.
                this.handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Requests already in runningRequests are skipped. A rejected submission is only logged, and
     * the request stays queued.
     */
    private void startTask(ImageRequest request) {
        if(!this.runningRequests.contains(request))
            try{
                this.executor.execute(new LoadTask(request, new ResultHandler(this, request)));
            }catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Runs on the handler's thread after each load, whether it succeeded or failed. It either
     * dispatches more work or clears the loading flag once the queue is empty.
     */
    private void onTaskFinished(ImageRequest request)
    {
        String path = request.getItem().getPath();
        if (path == null)
        {
            path = request.resolvePath();
            if (path == null)
                return;
        }
        if (request == null || TextUtils.isEmpty(path))
        {
            return;
        }

        if (pendingRequests != null)
        {
            synchronized (pendingRequests) {
                if (request != null) {
                    pendingRequests.remove(request);
                }

                if (pendingRequests.size() > 0)
                    dispatchPending();
                else
                    loading = false;
            }
        }
    }

    /**
     * On a cache hit the bitmap is returned directly and the callback is not used. Otherwise the
     * request is queued and the callback gets the result later. When no path can be found, null is
     * returned and no callback ever comes.
     */
    @SuppressLint("HandlerLeak")
    public Bitmap load(Context context, PhotoItem item, int thumbnailSize, int loadQueueSize, ImageCallback callback)
    {
        ImageRequest request = new ImageRequest(context, item, callback);

        // check cache
        String key = item.getPath();
        if (key == null)
        {
            key = request.resolvePath();
            if (key == null)
                return null;
        }

        this.thumbnailSize = thumbnailSize;
        this.maxQueueSize = loadQueueSize;

        Bitmap cached = null != key ? getCachedBitmap(key) : null;
        if (null != cached)
        {
            return cached;
        }

        enqueue(request);
        return cached;
    }
    /**
     * Empties both request lists and the cache. Tasks already handed to the executor still run and
     * post their results.
     */
    public void clear() {

        if (pendingRequests != null)
            pendingRequests.clear();
        if (runningRequests != null)
            runningRequests.clear();
        if (memoryCache != null)
            memoryCache.evictAll();
        loading = false;
    }
}
