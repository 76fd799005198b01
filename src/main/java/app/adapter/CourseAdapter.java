/*
 * Binds course entries into load-more list rows for the quick-adapter library, filling a cover
 * image, a title and an optional start date per row. A row with no cover gets one of four bundled
 * default covers, and a row with no date hides its date view.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.CourseObject;

import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import app.util2.ImageLoader;

public class CourseAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CourseObject.DataBean, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {


    /**
     * Holds four entries, matching the bound of nextInt(4) in convert.
     */
    public static int[] defaultCovers = {R.mipmap.v2_icon_cover_default1, R.mipmap.v2_icon_cover_default2,
            R.mipmap.v2_icon_cover_default3, R.mipmap.v2_icon_cover_default4};

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, CourseObject.DataBean item) {
        ImageView coverImage = baseViewHolder.getView(R.id.iv_course_cover);
        coverImage.setVisibility(View.VISIBLE);
        // A new random default is picked on every bind, so a recycled row with no cover can show a
        // different default each time it is bound.
        if (TextUtils.isEmpty(item.cover))
            ImageLoader.loadResourceStyled(defaultCovers[new Random().nextInt(4)], coverImage, 1);
        else {
            if (!item.cover.startsWith("http"))
                item.cover = "http:" + item.cover;
            ImageLoader.loadUrl(item.cover, coverImage, 1);
        }
        baseViewHolder.setText(R.id.tv_course_title, item.title);
        String date = item.record_start_time;
        // The date view is explicitly set back to VISIBLE in the other branch because a recycled
        // row may still be GONE from an earlier item with no date.
        if (TextUtils.isEmpty(date))
            baseViewHolder.getView(R.id.tv_course_date).setVisibility(View.GONE);
        else {
            baseViewHolder.getView(R.id.tv_course_date).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_course_date, date);
        }
    }

    public CourseAdapter(@NotNull List<CourseObject.DataBean> list) {
        super(R.layout.v2_list_item_course, list);
    }
}
