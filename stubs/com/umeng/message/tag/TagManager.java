// Stand-in for Umeng push's TagManager: there is no push service, so every tag call reports failure (an empty tag list).
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.List;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    private static ITagManager.Result notAvailable() {
        return new ITagManager.Result("fail", "push service not available");
    }

    public void addTags(TCallBack callback, String... tags) {
        if (callback != null) callback.onMessage(false, notAvailable());
    }

    public void deleteTags(TCallBack callback, String... tags) {
        if (callback != null) callback.onMessage(false, notAvailable());
    }

    public void getTags(TagListCallBack callback) {
        if (callback != null) callback.onMessage(false, new ArrayList<String>());
    }
}
