package app.util2;

import android.content.Context;
import android.graphics.Point;

import com.syvenex.zlj.R;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

import za.d_2;

/**
 * Gif格式过滤
 */
public class GifSizeFilter extends sa.a_2 {
    public int maxWidth;
    public int maxHeight;
    public int maxSizeBytes;

    public GifSizeFilter(int maxWidth, int maxHeight, int maxSizeBytes) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSizeBytes = maxSizeBytes;
    }

    @Override
    public Set<pa.c_2> a() {
        return new HashSet<pa.c_2>() {
            {
                add(pa.c_2.GIF);
            }
        };
    }

    @Override
    public ta.b_2 b(Context context, Item item) {
        if (!c(context, item)) {
            return null;
        }

        Point size = d_2.a(context.getContentResolver(), item.a());
        // Passes only when both dimensions reach at least maxWidth and maxHeight and item.d does
        // not exceed maxSizeBytes.
        if (size.x >= maxWidth && size.y >= maxHeight && item.d <= maxSizeBytes) {
            return null;
        }
        // Any other case yields a ta.b_2 with code 1 and the error_gif message.
        return new ta.b_2(1, context.getString(R.string.error_gif, maxWidth, String.valueOf(d_2.e(maxSizeBytes))));
    }
}
