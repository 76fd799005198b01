/*
 * Limits GIF selection in the Matisse picker. constraintTypes restricts the filter to the GIF MIME
 * type, and filter compares the item's pixel bounds, obtained through PhotoMetadataUtils from its
 * content URI, and its byte size against the three limits given to the constructor.
 */
package app.util2;

import android.content.Context;
import android.graphics.Point;

import com.syvenex.zlj.R;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

/**
 * Gif格式过滤
 */
public class GifSizeFilter extends com.zhihu.matisse.filter.Filter {
    public int maxWidth;
    public int maxHeight;
    public int maxSizeBytes;

    public GifSizeFilter(int maxWidth, int maxHeight, int maxSizeBytes) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSizeBytes = maxSizeBytes;
    }

    @Override
    public Set<com.zhihu.matisse.MimeType> constraintTypes() {
        // An anonymous HashSet subclass whose initializer block adds the single GIF type.
        return new HashSet<com.zhihu.matisse.MimeType>() {
            {
                add(com.zhihu.matisse.MimeType.GIF);
            }
        };
    }

    @Override
    public com.zhihu.matisse.internal.entity.IncapableCause filter(Context context, Item item) {
        // A null result raises no objection, so items that needFiltering reports as unchecked are
        // accepted.
        if (!needFiltering(context, item)) {
            return null;
        }

        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Passes only when both dimensions reach at least maxWidth and maxHeight and item.size does
        // not exceed maxSizeBytes.
        if (size.x >= maxWidth && size.y >= maxHeight && item.size <= maxSizeBytes) {
            return null;
        }
        // Any other case yields an IncapableCause with code 1 and the error_gif message.
        return new com.zhihu.matisse.internal.entity.IncapableCause(1, context.getString(R.string.error_gif, maxWidth, String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSizeBytes))));
    }
}
