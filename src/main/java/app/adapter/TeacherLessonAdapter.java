/*
 * Binds teacher lesson cards, showing a cover, a title and a permission expiry date read from
 * PermissionManager. A card whose expiry has passed shows an expired label. Otherwise it holds a
 * nested two-column grid of feature tags, built from profile flags that equal "on". Tapping a tag
 * checks quota and opens the feature through PermissionHelper with a mode from 0 to 3. The buy
 * button starts a course payment, and the card opens the teacher home screen, both gated by
 * StockUtils.isTapAllowed. LessonTagAdapter draws each tag and shows a marker from the live and
 * subscription state held in Constants.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.Constants;
import app.indicator.GridSpaceDecoration;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.DateUtils;
import app.util2.ImageLoader;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.model.ChatMenuItem;
import com.syvenex.zlj.model.TeacherList.ListBean;
import com.syvenex.zlj.view.shape.RLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherLessonAdapter extends BaseRecyclerAdapter<ListBean> {
    /**
     * This activity supplies the tag strings and is used to start payment and the teacher home
     * screen.
     */
    public Activity activity;
    public RecyclerView.ItemDecoration itemDecoration;
    public PrefsStore userPrefs;

    public TeacherLessonAdapter(Activity activity, @NonNull List<ListBean> data) {
        super(data);
        this.activity = activity;
        // A single decoration object is created here and reused by every card's nested grid.
        itemDecoration = new GridSpaceDecoration(activity, 5);
        userPrefs = new PrefsStore(activity, "sp_user");
    }

    public static Activity getActivity(TeacherLessonAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.v2_item_home_my_lession;
    }

    @Override
    public void bindData(@NonNull BaseViewHolder2 holder, int position, ListBean bean, int rowType) {
        if (bean == null) {
            return;
        }

        String icon = bean.info.cover;
        ImageView view = holder.getView(R.id.iv_lession_cover);
        ImageLoader.loadUrl(icon, view, 1);
        holder
                .setText2(R.id.tv_lession_title, bean.info.title)
                .setText2(R.id.tv_limit_date, "权限到期时间 " + DateUtils.FORMAT_DATE.format(new Date(PermissionManager.getTeacherExpire(bean.info.id) * 1000L)));
        // A card counts as expired when its expiry instant lies before the current time.
        boolean overDate = PermissionManager.getTeacherExpire(bean.info.id) * 1000L < System.currentTimeMillis();
        // The expired label and the center divider are shown in opposite ways.
        holder.setVisibility(R.id.tv_lession_item_over_date, overDate ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.v_diver_center, overDate ? View.GONE : View.VISIBLE);
        LinearLayout llJiaoshi = holder.getView(R.id.ll_jiaoshi);
        RecyclerView rclvJiaoshi = holder.getView(R.id.rclv_lession_jiaoshi);
        rclvJiaoshi.setNestedScrollingEnabled(false);
        RLinearLayout rlClassAd = holder.getView(R.id.rll_class_ad);
        rlClassAd.setVisibility(View.GONE);

        // For an expired card this hides the buy button. The hide_buy check after this block still
        // runs for any card with a profile and sets the button's visibility again.
        if (overDate) {
            holder.getView(R.id.tv_lession_money).setVisibility(View.GONE);
            llJiaoshi.setVisibility(View.GONE);
        } else {
            llJiaoshi.setVisibility(View.VISIBLE);
            // Each bind installs a fresh two-column layout manager on the nested grid.
            rclvJiaoshi.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
            ListBean.ProfileBean profile = bean.profile;
            List<ChatMenuItem> list = new ArrayList<>();
            // Without a profile the grid is emptied, so no tags or click handler are left from a
            // recycled card.
            if (profile != null) {
                // A flag adds its tag only when it equals "on", and the tags are added in the
                // order words, audio, history, system. For example, viproom "on", vipvideo "off"
                // and historyvideo "on" give two tags, words then history.
                if (TextUtils.isEmpty(profile.is_viproom)) {
                } else if (bean.profile.is_viproom.equals("on")) {
                    list.add(new ChatMenuItem(R.mipmap.v2_icon_lession_words, activity.getString(R.string.str_t_class_vip_text)));
                }

                if (TextUtils.isEmpty(bean.profile.is_vipvideo)) {
                } else if (bean.profile.is_vipvideo.equals("on")) {
                    list.add(new ChatMenuItem(R.mipmap.v2_icon_lession_audio, activity.getString(R.string.str_t_class_vip_audio)));
                }

                if (TextUtils.isEmpty(bean.profile.is_historyvideo)) {
                } else if (bean.profile.is_historyvideo.equals("on")) {
                    list.add(new ChatMenuItem(R.mipmap.v2_icon_lession_history, activity.getString(R.string.str_t_class_history)));
                }

                if (TextUtils.isEmpty(bean.profile.is_systemvideo)) {
                } else if (bean.profile.is_systemvideo.equals("on")) {
                    list.add(new ChatMenuItem(R.mipmap.v2_icon_lession_system, activity.getString(R.string.str_t_class_course)));
                }

                if (!TextUtils.isEmpty(bean.profile.hide_buy) && bean.profile.hide_buy.equals("on")) {
                    holder.getView(R.id.tv_lession_money).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_lession_money).setVisibility(View.VISIBLE);
                }


                LessonTagAdapter adapter = new LessonTagAdapter(list, bean.info.id);
                // Each bind removes the decorations the grid already holds before adding the
                // shared one, so a recycled card does not stack the spacing.
                int itemDecorationCount = rclvJiaoshi.getItemDecorationCount();
                for (int i = 0; i < itemDecorationCount; i++) {
                    rclvJiaoshi.removeItemDecorationAt(i);
                }
                rclvJiaoshi.addItemDecoration(itemDecoration);
                rclvJiaoshi.setAdapter(adapter);
                adapter.setOnItemClickListener2(new app.recycler.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // Quota is checked at tap time, not at bind time, so a card bound before
                        // its quota changed still checks the current state.
                        if (!PermissionManager.hasQuotaById(bean.info.id)) {
                            ToastUtils.showToastWithAppContext("没有权限，请联系客服");
                            return;
                        }

                        ChatMenuItem item = adapter.getItem(position);
                        // The tag's icon resource identifies its kind and maps to the int argument
                        // 0, 1, 2 or 3 passed to checkPermissionAndOpen.
                        if (item.getIcon() == R.mipmap.v2_icon_lession_words) {
                            PermissionHelper.checkPermissionAndOpen(getActivity(TeacherLessonAdapter.this), bean.info.id, "", 0, false);
                        } else if (item.getIcon() == R.mipmap.v2_icon_lession_audio) {
                            PermissionHelper.checkPermissionAndOpen(getActivity(TeacherLessonAdapter.this), bean.info.id, "", 1, false);
                        } else if (item.getIcon() == R.mipmap.v2_icon_lession_history) {
                            PermissionHelper.checkPermissionAndOpen(getActivity(TeacherLessonAdapter.this), bean.info.id, "", 2, false);
                        } else if (item.getIcon() == R.mipmap.v2_icon_lession_system) {
                            PermissionHelper.checkPermissionAndOpen(getActivity(TeacherLessonAdapter.this), bean.info.id, "", 3, false);
                        }
                    }
                });
            } else {
                rclvJiaoshi.setAdapter(null);
            }
        }

        ListBean.ProfileBean profile = bean.profile;


        // This runs for expired and active cards alike, whenever a profile is present.
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.hide_buy) && bean.profile.hide_buy.equals("on")) {
                holder.getView(R.id.tv_lession_money).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_lession_money).setVisibility(View.VISIBLE);
            }
        }

        holder.getView(R.id.tv_lession_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the buy button and the card itself pass through isTapAllowed before
                // acting.
                if (StockUtils.isTapAllowed()) {
                    // The course to pay for is identified by bean.info.id.
                    StockUtils.payForCourseDefault(getActivity(TeacherLessonAdapter.this), bean.info.id);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StockUtils.isTapAllowed()) {
                    // The teacher home screen receives bean.info.id under the "teacherId" extra.
                    Intent intent = new Intent(getActivity(TeacherLessonAdapter.this), V2TeacherHomeActivity.class);
                    intent.putExtra("teacherId", bean.info.id);
                    getActivity(TeacherLessonAdapter.this).startActivity(intent);
                }

            }
        });
    }

    public static class LessonTagAdapter extends BaseRecyclerAdapter<ChatMenuItem> {

        /**
         * The card's id, which is passed in as bean.info.id and used for the live and subscription
         * lookups.
         */
        public long lessonId;

        public LessonTagAdapter(@NonNull List<ChatMenuItem> data, long lessonId) {
            super(data);
            this.lessonId = lessonId;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_list_jiaoshi;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, ChatMenuItem chatMenuItem, int rowType) {
            ImageView ivJiaoshiIcon = holder.getView(R.id.iv_jiaoshi_icon);
            ivJiaoshiIcon.setImageResource(chatMenuItem.getIcon());
            holder.setText2(R.id.tv_jiaoshi_name, chatMenuItem.getTitle());
            ImageView markerView = holder.getView(R.id.iv_live_icon);
            // The marker is reset to GONE before the checks, so a recycled row never keeps a
            // marker from its previous tag.
            markerView.setVisibility(View.GONE);
            // 显示直播标记
            if (chatMenuItem.getIcon() == R.mipmap.v2_icon_lession_words) {
                // The words tag shows the marker only when the teacher is not live and the
                // subscription state for this id is true. The containsKey check comes before get
                // so that a missing entry is never unboxed.
                if (!StockUtils.isTeacherLive(Constants.videoLiveStatus, lessonId)) {
                    if (Constants.subscriptionStates != null && Constants.subscriptionStates.containsKey(lessonId) && Constants.subscriptionStates.get(lessonId)) {
                        markerView.setVisibility(View.VISIBLE);
                    }
                }

            } else if (chatMenuItem.getIcon() == R.mipmap.v2_icon_lession_audio) {
                // The audio tag shows the marker only while the teacher is live; history and
                // system tags never show it.
                if (StockUtils.isTeacherLive(Constants.videoLiveStatus, lessonId)) {
                    markerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
