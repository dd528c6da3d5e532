/*
 * Callback that receives a BucketGroups once buckets have been loaded.
 */
package com.galsania.writenameoncakephoto.gallery;

public interface BucketsListener {
    public void onBucketsLoaded(BucketGroups bucketGroups);
}
