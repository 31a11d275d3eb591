/*
 * Clears Glide's image caches, the memory cache at once on the calling thread and the disk cache
 * on a new thread.
 */
package com.branevel.util;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ClearCache {

    // 内存缓存在主线程清除, 磁盘缓存在子线程清除
    public void clearImageAllCache(final Context context) {
        Glide.get(context).clearMemory();
        // The thread is not joined, so the method returns before the disk cache is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
