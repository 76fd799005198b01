/*
 * Shows a teacher's free courses as a list that can be refreshed and paged, and opens the player
 * when a course is tapped. The teacher arrives as a serialized argument from newInstance, and
 * initViews reads its id for every request. One CancellableTask, held in loader, fetches the page
 * named by page in the background and fills in covers and teacher details. On the result side it
 * merges that page into courseList. Pull-to-refresh sets page back to 1 before running loader;
 * load-more just runs it again and relies on onResult having advanced page.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2VodPlayActivity;
import com.syvenex.zlj.model.CourseObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.adapter.VodPlayListAdapter;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.api.ZljApi;
import app.util2.NumberFormatter;

public class FreeCourseFragment extends AbstractPageFragment {

    private MyRecyclerView freeList;
    /**
     * Backing list shared with the adapter. onResult clears it on page 1 and appends each later
     * page, so the position given to the item click listener indexes straight into it.
     */
    private List<CourseObject.DataBean> courseList = new ArrayList<>();
    private VodPlayListAdapter adapter;

    /**
     * Packs the teacher under the "teacher" key. initViews reads that key back and dereferences
     * teacher.info.id, so a fragment built without it fails there.
     */
    public static FreeCourseFragment newInstance(TeacherList.ListBean teacher) {
        FreeCourseFragment fragment = new FreeCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable("teacher", teacher);
        fragment.setArguments(args);
        return fragment;
    }

    private TeacherList.ListBean teacher;
    private long teacherId;
    /**
     * Next page to request, starting at 1. onResult increments it after every non-null result, an
     * empty one included; a null result leaves it unchanged, so the next load asks for the same
     * page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Created by onViewReady. The refresh and load-more callbacks both call run on it, so it must
     * exist before the user can pull or scroll.
     */
    private CancellableTask<List<CourseObject.DataBean>> loader;

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_more_free;
    }

    @Override
    public void initViews(@NonNull View inflate, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        teacher = (TeacherList.ListBean) getArguments().getSerializable("teacher");
        teacherId = teacher.info.id;

        freeList = (MyRecyclerView) inflate.findViewById(R.id.rclv_free);
        freeList.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given courseList itself, so editing that list and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new VodPlayListAdapter(courseList, 1);
        freeList.setAdapter(adapter);

        freeList.setCanRefresh(true);
        freeList.setEnableLoadMore(true);
    }

    @Override
    public void loadData() {
        onViewReady();
    }

    @Override
    public void initListeners() {
        freeList.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A refresh turns load-more back on after an earlier end of data and restarts at
                // the first page; onResult then clears courseList because page is 1.
                freeList.setEnableLoadMore(true);
                page = 1;
                loader.run();
            }

            @Override
            public void onLoadMore() {
                loader.run();
            }
        });

        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                CourseObject.DataBean dataBean = courseList.get(position);
                Intent intent = new Intent(getActivity(), V2VodPlayActivity.class);
                intent.putExtra("freeId", dataBean.id);
                // A teacher_id that is not a number passes 0, as if none was given.
                intent.putExtra("teacherId", NumberFormatter.parseLongOrZero(dataBean.teacher_id));
                // The course's number goes out as videoId, and this list sends isFreeListen as 0.
                intent.putExtra("videoId", dataBean.number);
                intent.putExtra("isFreeListen", 0);
                intent.putExtra("type",dataBean.webcast_type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onViewReady() {
        loader = new CancellableTask<List<CourseObject.DataBean>>(getLogTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ChartException {
                // Requests pageSize (10) items of the current page for this teacher. For example,
                // after the first load succeeds page is 2, so the next load-more asks for page 2.
                List<CourseObject.DataBean> result = ZljApi.INSTANCE.getAuditionList(pageSize, page, teacherId);
                if (result != null) {
                    Random random = new Random();
                    for (int i = 0; i < result.size(); i++) {
                        // courses without a cover get one of the default covers at random
                        if (TextUtils.isEmpty(result.get(i).cover)) {
                            // nextInt(4) yields 0 to 3, one index for each of the four entries in
                            // coverResIds.
                            int index = random.nextInt(4);
                            result.get(i).resId = coverResIds[index];
                        }
                        // Each item takes the argument teacher's real name and cover, replacing
                        // whatever those fields held from the server.
                        if (teacher != null && teacher.info != null) {
                            result.get(i).teacher_title = teacher.info.realname;
                            result.get(i).teacher_avatar = teacher.info.cover;
                        }
                    }
                }
                return result;
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> result) {
                // Both indicators are reset before the result is inspected, on every path, a null
                // result included.
                freeList.refreshComplete();
                freeList.showClickToLoadMore();
                if (result != null) {
                    // Page 1 replaces the list; an empty page 1 only shows a toast. An empty later
                    // page also switches the footer to showNoMore.
                    if (page == 1) {
                        courseList.clear();
                        if (result.size() <= 0) {
                            ToastUtils.showToastWithAppContext("暂无视频");
                        }
                    } else {
                        if (result.size() <= 0) {
                            freeList.showNoMore();
                            ToastUtils.showToastWithAppContext("没有更多了");
                        }
                    }
                    courseList.addAll(result);
                    adapter.notifyDataSetChanged();
                    page++;
                } else {
                    // A null result keeps courseList as it was and does not advance page.
                    if (page == 1) {
                        ToastUtils.showToastWithAppContext("暂无视频");
                    } else {
                        freeList.showNoMore();
                        ToastUtils.showToastWithAppContext("没有更多了");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void loadContent() {
        // Only scrolls back to the top; it starts no request.
        freeList.recyclerView.scrollToPosition(0);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Builds loader if loadData has not already done so, then fetches the current page.
        if (loader == null) {
            onViewReady();
        }
        loader.run();
    }

    /**
     * Default covers, chosen at random for courses whose cover is empty. This is an instance
     * field, so it is set before any loader runs.
     */
    private int[] coverResIds = {R.mipmap.v2_icon_cover_default1, R.mipmap.v2_icon_cover_default2, R.mipmap.v2_icon_cover_default3,
            R.mipmap.v2_icon_cover_default4};
}
