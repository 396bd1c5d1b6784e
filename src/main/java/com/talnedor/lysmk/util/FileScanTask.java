package com.talnedor.lysmk.util;

import java.io.File;

/**
 * Counts the files already in the cache directory, so that size and count limits include them.
 */
class FileScanTask implements Runnable {
    final CacheStore.DiskCache cache;

    FileScanTask(CacheStore.DiskCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        File[] files = cache.directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        int count = 0;
        for (File file : files) {
            size += file.length();
            count++;
            cache.sizes.put(file, file.lastModified());
        }
        cache.totalSize.set(size);
        cache.fileCount.set(count);
    }
}
