/*
 * A disk cache that stores byte arrays and serialized objects as files in one directory, one file
 * per key, with an optional expiry header in front of the data. Instances are kept per directory
 * and process id, so repeated getInstance calls for the same directory share one CacheStore.
 * Writes go through putBytes, which hands the file to the inner DiskCache for count and size
 * bookkeeping and for evicting the entry with the oldest timestamp. Reads go through getBytes2,
 * which refreshes that timestamp, deletes expired entries and strips the header. CacheCodec builds
 * and parses the header, and DiskCache's map and running totals are the state shared by all of
 * these paths.
 */
package com.talnedor.lysmk.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheStore {
    /**
     * Keys are the absolute directory path followed by pidSuffix(); for example, directory P in
     * process 1234 maps to "P_1234".
     */
    private static Map<String, CacheStore> instances = new HashMap();
    private DiskCache diskCache;

    /**
     * Creates the directory if it is missing, and throws a RuntimeException when mkdirs fails.
     * Building DiskCache starts its background thread right away.
     */
    private CacheStore(File cacheDir, long max_size, int max_count) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.diskCache = new CacheStore.DiskCache(cacheDir, max_size, max_count);
        }
    }

    /**
     * Uses the default subdirectory name "ACache".
     */
    public static CacheStore getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    /**
     * Uses a subdirectory of the app cache dir, capped at 50,000,000 bytes and Integer.MAX_VALUE
     * files, so in practice the size cap is the limit that triggers eviction.
     */
    public static CacheStore getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        return getInstance(f, 50000000L, 2147483647);
    }

    /**
     * The limits only apply on the first call for a directory. Later calls get the existing
     * instance whatever limits they pass.
     */
    public static CacheStore getInstance(File cacheDir, long max_zise, int max_count) {
        CacheStore manager = (CacheStore) instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (manager == null) {
            manager = new CacheStore(cacheDir, max_zise, max_count);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
        }

        return manager;
    }


    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Overwrites the key's file. The old entry is first dropped from the map, and its length is
     * subtracted from the totals, so trackFile counts the file only once. Write errors are printed
     * and swallowed. trackFile still runs in finally, so the file is tracked at whatever length it
     * ends up with.
     */
    public void putBytes(String key, byte[] value) {
        File file = this.diskCache.fileFor(key);
        FileOutputStream out = null;
        // file.length() still measures the old content here, because the output stream has not
        // been opened yet.
        if (this.diskCache.sizes.remove(file) != null) {
            this.diskCache.totalSize.addAndGet(-file.length());
            this.diskCache.fileCount.addAndGet(-1);
        }

        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            this.diskCache.trackFile(file);
        }

    }

    /**
     * saveTime is the lifetime in seconds. The header stores it together with the current time, so
     * getBytes2 can test for expiry.
     */
    public void putBytesWithTime(String key, byte[] value, int saveTime) {
        this.putBytes(key, CacheCodec.wrapWithExpiry(saveTime, value));
    }

    /**
     * Returns the payload without its header, or null when the file is missing, expired or
     * unreadable. touchFile refreshes the timestamp first, so reading an entry moves it away from
     * eviction.
     */
    public byte[] getBytes2(String key) {
        RandomAccessFile RAFile = null;
        byte[] byteArray = null;

        try {
            File file = this.diskCache.touchFile(key);
            if (!file.exists()) {
                return null;
            }

            RAFile = new RandomAccessFile(file, "r");
            // The whole file is read into memory, and the int cast bounds the entry size.
            byte[] byteArrayContent = new byte[(int) RAFile.length()];
            RAFile.read(byteArrayContent);
            // An expired entry is deleted on read, which also removes it from the size and count
            // totals.
            if (CacheCodec.isExpired(byteArrayContent)) {
                try {
                    RAFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }

                this.remove(key);
                return null;
            } else {
                byteArray = CacheCodec.unwrapPayload(byteArrayContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return byteArray;
    }

    /**
     * -1 is the sentinel meaning the entry never expires.
     */
    public void putObject(String key, Serializable value) {
        this.putObjectWithTime(key, value, -1);
    }

    /**
     * Serializes value in memory, then stores it through putBytes, or through putBytesWithTime
     * when saveTime is not -1. A serialization failure is printed and nothing is written.
     */
    public void putObjectWithTime(String key, Serializable value, int saveTime) {
        ObjectOutputStream oos = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            byte[] data = baos.toByteArray();
            if (saveTime != -1) {
                this.putBytesWithTime(key, data, saveTime);
            } else {
                this.putBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException closeError) {
                ;
            }

        }

    }

    /**
     * Reads through getBytes2, so expiry applies here too, and then deserializes. Returns null
     * when there is no entry or deserialization fails.
     */
    public Object getObject(String key) {
        byte[] data = this.getBytes2(key);
        if (data != null) {
            Object object = null;
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;

            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }
        }

        return null;
    }

    /**
     * Returns false when the file could not be deleted.
     */
    public boolean remove(String key) {
        return this.diskCache.deleteKey(key);
    }

    private static class CacheCodec {

        /**
         * Data without a header comes back unchanged. Otherwise everything after the first space
         * is returned.
         */
        private static byte[] unwrapPayload(byte[] data) {
            return !hasHeader(data) ? data : copyRange(data, indexOf(data, ' ') + 1, data.length);
        }

        /**
         * Returns the timestamp digits (bytes 0 to 12) and the lifetime digits (from byte 14 up to
         * the first space).
         */
        private static String[] splitHeader(byte[] data) {
            if (!hasHeader(data)) {
                return null;
            } else {
                String[] result = new String[]{new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOf(data, ' ')))};
                return result;
            }
        }

        private static boolean hasHeader(byte[] data) {
            // The data must be longer than 15 bytes, have '-' (character code 45) at index 13, and
            // have its first space after index 14.
            return data != null && data.length > 15 && data[13] == 45 && indexOf(data, ' ') > 14;
        }

        /**
         * Leading zeros are stripped before parsing. For example, an entry saved at T with a
         * lifetime of 60 counts as expired once the clock passes T + 60000 ms. Data without a
         * header never expires.
         */
        private static boolean isExpired(byte[] data) {
            String[] header = splitHeader(data);
            if (header != null && header.length == 2) {
                String saveTimeString;
                for (saveTimeString = header[0]; saveTimeString.startsWith("0"); saveTimeString = saveTimeString.substring(1, saveTimeString.length())) {
                    ;
                }

                long saveTime = Long.valueOf(saveTimeString).longValue();
                long deleteAfter = Long.valueOf(header[1]).longValue();
                if (System.currentTimeMillis() > saveTime + deleteAfter * 1000L) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Builds a new array with the header followed by the data. The input array is left
         * unchanged.
         */
        private static byte[] wrapWithExpiry(int saveTime, byte[] data) {
            byte[] header = buildHeader(saveTime).getBytes();
            byte[] newData = new byte[header.length + data.length];
            System.arraycopy(header, 0, newData, 0, header.length);
            System.arraycopy(data, 0, newData, header.length, data.length);
            return newData;
        }

        /**
         * Compares c's char code with each signed byte in turn, and returns -1 when no byte
         * matches.
         */
        private static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; ++i) {
                if (data[i] == c) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Copies original[from, to) into a new array of length to - from. Any part past the end of
         * original stays zero. Throws when from > to.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[newLength];
                System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
                return copy;
            }
        }

        // Header layout: 13-digit zero-padded save time, '-', lifetime in seconds, then a space
        private static String buildHeader(int saveTime) {
            String header;
            // Left-padding to 13 digits keeps the '-' at index 13, which is where hasHeader looks
            // for it.
            for (header = "" + System.currentTimeMillis(); header.length() < 13; header = "0" + header) {
                ;
            }

            header = header + "-" + saveTime + " ";
            return header;
        }
    }

    /**
     * The sizes map holds each tracked file with its last access time in milliseconds, not its
     * size. totalSize and fileCount are running totals kept in step with that map. The map is a
     * synchronized wrapper and the totals are atomics.
     */
    public class DiskCache {
        final Map<File, Long> sizes;
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        final AtomicLong totalSize;
        final AtomicInteger fileCount;

        private DiskCache(File dir, long maxSize, int maxCount) {
            this.sizes = Collections.synchronizedMap(new HashMap());
            this.directory = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            this.startCleanup();
        }

        /**
         * The size is read before deleting, since a deleted file reports length 0. The totals
         * change only if the file was tracked in the map.
         */
        private boolean deleteKey(String key) {
            File file = this.fileFor(key);
            long size = this.sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && this.sizes.remove(file) != null) {
                this.totalSize.addAndGet(-size);
                this.fileCount.addAndGet(-1);
            }
            return deleted;
        }


        /**
         * Runs FileScanTask on a new thread. The constructor returns without waiting for it.
         */
        private void startCleanup() {
            (new Thread(new FileScanTask(this))).start();
        }

        /**
         * First evicts the oldest entries until one more file fits under maxCount, lowering
         * fileCount and totalSize for each eviction, and then counts the new file. Next it evicts
         * until totalSize plus the new length fits maxSize. Finally it adds the new length and
         * stamps the file with the current time. For example, with maxSize 100, totalSize 90 and a
         * 30-byte file, entries are evicted oldest first until the total is at most 70.
         */
        private void trackFile(File file) {
            int curCacheCount;
            long curCacheSize;
            for (curCacheCount = this.fileCount.get(); curCacheCount + 1 > this.maxCount; curCacheCount = this.fileCount.addAndGet(-1)) {
                curCacheSize = this.evictOldest();
                this.totalSize.addAndGet(-curCacheSize);
            }

            this.fileCount.addAndGet(1);
            long newFileSize = this.sizeOf(file);
            curCacheSize = this.totalSize.get();

            // The isEmpty check ends the loop once nothing is tracked. A file larger than maxSize
            // is then kept, and totalSize goes over the limit.
            while (curCacheSize + newFileSize > this.maxSize && !this.sizes.isEmpty()) {
                long sizeFreed = this.evictOldest();
                curCacheSize = this.totalSize.addAndGet(-sizeFreed);
            }

            this.totalSize.addAndGet(newFileSize);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.sizes.put(file, now);
        }

        /**
         * Updates both the file's modification time and the map timestamp, so evictOldest treats a
         * read like a write.
         */
        private File touchFile(String key) {
            File file = this.fileFor(key);
            if (file.exists()) {
                Long now = Long.valueOf(System.currentTimeMillis());
                file.setLastModified(now.longValue());
                this.sizes.put(file, now);
            }
            return file;
        }

        private long sizeOf(File file) {
            return file.length();
        }

        /**
         * The file name is the key's hashCode in decimal, so keys with equal hashes share one
         * file.
         */
        private File fileFor(String key) {
            String name = key.hashCode() + "";
            return new File(this.directory, name);
        }

        /**
         * Scans for the smallest timestamp while holding the map's lock, which iterating a
         * synchronizedMap requires. Returns the evicted file's length, measured before deletion,
         * or 0 when nothing is tracked.
         */
        private long evictOldest() {
            if (this.sizes.isEmpty()) {
                return 0L;
            } else {
                Long minValue = null;
                File evicted = null;
                Set entrySet = this.sizes.entrySet();
                synchronized (this.sizes) {
                    Iterator iterator = entrySet.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (minValue == null) {
                            minValue = (Long) entry.getValue();
                            evicted = (File) entry.getKey();
                        } else {
                            Long entryValue = (Long) entry.getValue();
                            if (entryValue.longValue() < minValue.longValue()) {
                                minValue = entryValue;
                                evicted = (File) entry.getKey();
                            }
                        }
                    }
                }

                long evictedSize = this.sizeOf(evicted);
                if (evicted.delete()) {
                    this.sizes.remove(evicted);
                }

                return evictedSize;
            }
        }
    }
}
