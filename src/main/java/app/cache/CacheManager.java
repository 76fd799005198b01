/*
 * Stores string values as files in a disk cache directory, one file per key and context pair. Each
 * operation maps the pair through buildKey to a hashed file name under the KeyValueCache
 * directory. Reading and writing go to FileIo, which guards each path with a read-write lock.
 * Callers share the single instance from getInstance.
 */
package app.cache;

import android.text.TextUtils;

import com.syvenex.zlj.MyApplication;

import java.io.File;

import app.util.CacheDirUtils;
import app.util.DebugLog;
import app.util.Md5Utils;

public class CacheManager {

    //single instance
    public volatile static CacheManager instance;
    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to threads that skip the block.
     */
    public static CacheManager getInstance(){
        if (instance == null){
            synchronized(CacheManager.class){
                if (instance == null){
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    //cache dir name
    public final static String CACHE_DIR_NAME = "KeyValueCache";

    //File type
    public final static String FILE_TYPE = "file";

    public String get(String key,String context){
        DebugLog.debug("cache get ="+key+":"+context);
        File file = getCacheFile(key,context);
        if(file.exists()){
            return FileIo.readString(file);
        }
        // A missing file gives "", as an empty or unreadable one does through readString.
        return "";
    }
    public void remove(String key,String context){
        File file = getCacheFile(key,context);
        String path = file.getAbsolutePath();
        if(file.exists()){
            boolean result = file.delete();
            if (!result){
                // When the file can't be deleted, its content is replaced with "{}" and its lock
                // entry is kept, since the path still exists.
                FileIo.writeString("{}", file);
            }else{
                FileIo.removeLock(path);
            }
        }
    }
    public boolean save(String key,String value,String context){
        File file = getCacheFile(key,context);
        long cur = System.currentTimeMillis();
        long last = file.lastModified();
        // Writes within one second of the file's last change are refused. lastModified is 0 for a
        // file that doesn't exist yet, so a first save always passes this check.
        if (cur - last < 1000){
            DebugLog.error("too often modify file!");
            return false;
        }

        DebugLog.debug("cache save ="+key+":"+context);
        return FileIo.writeString(value, file);
    }
    public String buildKey(String key,String context){
        String file =  key;
        // A null or empty context adds nothing, so key "ab" with no context and key "a" with
        // context "b" give the same file name.
        if(!TextUtils.isEmpty(context)){
            file += context;
        }
        file = Md5Utils.md5OfString(file);
        return file;
    }

    public File getCacheDir(){
        return getDir(CACHE_DIR_NAME);
    }

    public File getDir(String name){
        if(MyApplication.context == null){
            throw new IllegalStateException("applicationContext is null, Please call KtLibrary.init first");
        }
        File dir = new File(CacheDirUtils.getDiskCacheDir(MyApplication.context), name);
        // This runs on every call, and its result is ignored; it returns false when the directory
        // already exists.
        dir.mkdirs();
        return dir;
    }

    public final File getFile(String id){
        return new File(getCacheDir(),id);
    }

    public final File getCacheFile(String key,String context){
        return getFile(buildKey(key,context));
    }
}
