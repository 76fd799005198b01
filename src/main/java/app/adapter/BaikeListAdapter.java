/*
 * Binds article rows for BaiKeObject.BaikeInfo items: a cover image, title, author, date, read
 * count and author portrait. The mode field controls the layout for each row. In mode 1, data
 * position 0 gets the top layout and the later positions get the ordinary one. In mode 0, every
 * row uses the ordinary layout. The base adapter calls getRowType with a data position, passes
 * that type to getLayoutId when it builds the view, and calls bindData with the same type for each
 * row.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.api.ArticleApi;
import app.util2.DateUtils;
import app.util2.ImageLoader;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BaiKeObject;

import java.util.List;
import java.util.Random;

public class BaikeListAdapter extends BaseRecyclerAdapter<BaiKeObject.BaikeInfo> {

    /**
     * Default covers for items with no image. There are exactly four, matching the bound passed to
     * nextInt below.
     */
    public static int[] coverImages = new int[]{R.mipmap.v2_icon_cover_default1, R.mipmap.v2_icon_cover_default2,
            R.mipmap.v2_icon_cover_default3, R.mipmap.v2_icon_cover_default4};

    /**
     * Both getRowType and bindData read this, so the list must be rebound after a change to keep
     * layouts and texts in step.
     */
    public int mode = 0;// 0 为普通模式 1 为精选集模式

    public BaikeListAdapter(@NonNull List<BaiKeObject.BaikeInfo> data) {
        super(data);
    }

    public BaikeListAdapter(@NonNull List<BaiKeObject.BaikeInfo> data,int mode) {
        super(data);
        this.mode = mode;
    }

    @Override
    public void bindData(@NonNull final BaseViewHolder2 holder, int position, BaiKeObject.BaikeInfo item, int rowType) {

        ImageView sdvCover = holder.getView(R.id.sdvCover);
        if (TextUtils.isEmpty(item.image)) {
            //随机数
            int nextInt = new Random().nextInt(4);
            ImageLoader.loadResource(coverImages[nextInt], sdvCover);
        } else {
            // A relative image path is joined to the API base URL with a slash, for example base
            // plus "/" plus "a/b.jpg".
            ImageLoader.loadUrlDefault(ArticleApi.api.getBaseUrl() + "/" + item.image, sdvCover);
        }

        String createDate = item.createDate;
        // Only the top layout is bound with the description. Row type 0 is produced only in mode
        // 1, at data position 0.
        if (rowType == 0) {//精选集添加格式化的简介
            holder.setText2(R.id.tv_descrip, item.description);
            holder.setText2(R.id.tvNum, item.clicksum + "次阅读");
        }


        if (mode == 1) {
            if (!TextUtils.isEmpty(createDate)) {
                // In mode 1 a non-empty date string is parsed and reformatted by
                // formatSmartDateTime. An empty one is shown as it is, and the read count set here
                // overwrites the one above.
                createDate = DateUtils.formatSmartDateTime(DateUtils.parseDateTime(createDate));
            }
            holder.setText2(R.id.tvNum, item.clicksum + "次阅读");
        } else {
            // In mode 0 the date is parsed and printed with FORMAT_DOTTED_DATE_TIME, and the read
            // count text is cleared.
            createDate= DateUtils.FORMAT_DOTTED_DATE_TIME.format(DateUtils.parseDateTime(createDate));
            holder.setText2(R.id.tvNum, "");
        }


        holder.setText2(R.id.tvTitle, item.title)
                .setText2(R.id.tvTeacher, item.author)
                .setText2(R.id.tvDate, "" + createDate);


        ImageView sdvTeacher = holder.getView(R.id.sdvTeacher);
        // createBy may be null. Clearing the drawable keeps a recycled view from showing another
        // row's portrait.
        if (item.createBy != null && !TextUtils.isEmpty(item.createBy.portrait)) {
            ImageLoader.loadUrlByFlag(ArticleApi.api.getBaseUrl() + "/" + item.createBy.portrait, sdvTeacher, true);
        } else {
            sdvTeacher.setImageDrawable(null);
        }
    }

    @Override
    public int getLayoutId(int rowType) {
        if (rowType == 0) {
            return R.layout.v2_item_home_baike_top;
        }
        return R.layout.v2_item_home_baike;
    }

    @Override
    public int getRowType(int position) {
        // In mode 0 every position is row type 1, so the top layout is never chosen.
        if (mode==0){return 1;}
        if (position == 0) {
            return 0;
        }
        //默认
        return 1;
    }
}
