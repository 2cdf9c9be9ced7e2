// Stands in for glidebitmappool's GlideBitmapPool, which no package registry serves: initialize makes the
// process's bitmap pool of the given size in bytes, here Glide's own LruBitmapPool.
package com.glidebitmappool;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

public final class GlideBitmapPool {

    private static LruBitmapPool pool;

    private GlideBitmapPool() {
    }

    public static synchronized void initialize(int maxSize) {
        pool = new LruBitmapPool(maxSize);
    }
}
