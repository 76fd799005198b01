package app.cache;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.util.DebugLog;

/**
 * Static file helpers that guard each absolute path with its own read-write lock.
 */
public class FileIo {

    /**
     * concurrent hash Map for reentrant lock control.
     * we set lock for any read/write file.
     */
    public static ConcurrentHashMap<String,ReentrantReadWriteLock> readWriteLocks
            = new ConcurrentHashMap<String, ReentrantReadWriteLock>();

    /**
     * close closeable.
     * @param closeable closeable
     */
    public static void closeQuietly(Closeable closeable){
        if (null ==  closeable) return;
        try {
            closeable.close();
        } catch (IOException e) {
            DebugLog.debug(e.toString());
        }
    }

    /**
     * get the read-write lock for file path.
     * 获取全局读写锁
     * @param key file path
     * @return ReentrantReadWriteLock
     */
    public static ReentrantReadWriteLock getLock(String key){
        // get() then putIfAbsent(): when two threads race, both return the instance stored in the
        // map, so a path never ends up with two live locks.
        ReentrantReadWriteLock readLock =  readWriteLocks.get(key);
        if(readLock == null) {
            ReentrantReadWriteLock rl = new ReentrantReadWriteLock();
            readLock = readWriteLocks.putIfAbsent(key, rl);
            return readLock == null ? rl : readLock;
        }
        return readLock;
    }

    /**
     * read bytes from file object.
     * @param file target file
     * @return bytes array.
     */
    public static byte[] readBytes(File file){

        if(file == null){
            DebugLog.error("null file object.");
            return null;
        }

        if (!(file.exists() && file.isFile())){
            DebugLog.debugObject("not file object",new FileNotFoundException());
            return null;
        }
        byte[] result;
        ReentrantReadWriteLock readWriteLock = getLock(file.getAbsolutePath());
        ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();
        BufferedInputStream inputStream = null;
        try {
            // The buffer is sized from the length seen after taking the read lock; the length is
            // cast to int.
            int fileLength = (int) file.length();
            result = new byte[fileLength];

            inputStream = new BufferedInputStream(new FileInputStream(file),
                    8 * 1024);
            int bytesRead = 0;
            while (bytesRead < fileLength) {
                int count = inputStream.read(result, bytesRead, fileLength
                        - bytesRead);
                // End of stream before fileLength bytes means the file shrank: the read fails.
                if (count < 0) {
                    throw new IOException("unexpected end of file");
                }
                // A zero-byte read is simply retried.
                if (count > 0) {
                    bytesRead += count;
                }
            }
        } catch (IOException e) {
            DebugLog.error("Exception during file read");
            result = null;
        } finally {
            // The stream is closed before the read lock is released.
            closeQuietly(inputStream);
            readLock.unlock();
        }
        return result;
    }

    /**
     * read string from a file.
     * @return string
     */
    public static String readString(File file){
        byte[] bytes = readBytes(file);
        // A missing file, a read error and an empty file all give "".
        return ((bytes == null)||(bytes.length == 0)) ? "" : new String(bytes);
    }

    /**
     * write string to file.
     * @param str string
     * @param file file to write
     * @return write state
     */
    public static boolean writeString(String str,File file){
        try {
            return writeBytes(str.getBytes("utf-8"), file);
        } catch (UnsupportedEncodingException e) {
            DebugLog.debug(e.toString());
        }
        return false;
    }

    /**
     * write bytes to file.
     * @param data byte array
     * @param file file to write
     * @return write state
     */
    public static boolean writeBytes(byte[] data,File file){
        ReentrantReadWriteLock readWriteLock = getLock(file.getAbsolutePath());
        ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();
        // tryLock() does not wait: while another thread reads or writes this path, this write is
        // skipped.
        if( writeLock.tryLock() ){
            FileOutputStream fos = null;
            try {
                // false means truncate, so the old content is fully replaced.
                fos = new FileOutputStream(file, false);
                fos.write(data);
            } catch (Exception e) {
                DebugLog.debug(e.toString());
                return false;
            } finally {
                if (fos != null){
                    closeQuietly(fos);
                }
                writeLock.unlock();
            }
            return true;
        }
        return false;
    }

    /**
     * remove lock for path.
     * @param path
     */
    public static void removeLock(String path){
        // Drops the map entry; later getLock() calls for this path create a fresh lock.
        readWriteLocks.remove(path);
    }

}
