/*
 * Shows one user's list of HomeSjObject items under a header holding that user's avatar or a
 * lettered circle, plus the name, all read with uid and type from the launching Intent. initView
 * must run before initData, because initData fills in the header view that initView inflates and
 * attaches. initData fetches page 1 on a BackgroundTask and replaces dataList. Load-more fetches
 * the following pages and appends to the same list, and both paths then notify the adapter built
 * around it. Most view lookups go through findView, which caches each view by id after its first
 * lookup.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.HomeSjObject;
import com.syvenex.zlj.view.CircleTextView;
import com.syvenex.zlj.view.MyRecyclerView;

import exception.ApiException;

import task.BackgroundTask;

import api.ApiClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.DisplayUtil;
import util.ImageLoader;

import listener.OnItemActionListener;

import base.BaseActivity;

import qc.d0_2;

public final class HomeListByUidActivity extends BaseActivity {
    @NotNull
    public static final String PARAM_NAME = "name";
    @NotNull
    public static final String PARAM_UID = "uid";
    @NotNull
    public static final String PARAM_TYPE = "type";
    @NotNull
    public static final String PARAM_AVATAR = "avatar";

    public static final Companion Companion = new Companion();

    /**
     * Both loads change this list in place and then call notifyDataSetChanged on the adapter,
     * which was constructed with this same list instance.
     */
    public final ArrayList<HomeSjObject> dataList = new ArrayList();
    public final com.syvenex.zlj.activity.nouse.HomeListByUidActivity.PostAdapter adapter =
            new com.syvenex.zlj.activity.nouse.HomeListByUidActivity.PostAdapter(dataList);
    /**
     * Holds the last page that load-more fetched successfully. It starts at 1 because initData
     * always requests page 1 and never changes this counter.
     */
    public int page = 1;
    /**
     * Passed unchanged to every getListByUid call. It is 0 when the Intent carries no type extra.
     */
    public int type;
    /**
     * initData overwrites this with the uid extra, which getStringExtra returns as null if the
     * extra is absent.
     */
    public String uid = "";
    public View headerView;
    /**
     * Created lazily by findView as an id-to-View map. clearViewCache empties it.
     */
    public HashMap viewCache;

    @Override
    public int getLayout() {
        return R.layout.activity_home_list_by_uid;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        // The recycler is given as parent only for layout params, and attachToRoot is false
        // because addHeaderView attaches the header below.
        View view = LayoutInflater.from(this).inflate(R.layout.header_home_list_byid, (MyRecyclerView) this.findView(R.id.mrv), false);
        this.headerView = view;
        MyRecyclerView recyclerView = (MyRecyclerView) this.findView(R.id.mrv);
        View header = this.headerView;

        recyclerView.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        String name = this.getIntent().getStringExtra(PARAM_NAME);
        // type must be stored before the task below reads it in doInBackground.
        this.type = this.getIntent().getIntExtra(PARAM_TYPE, 0);
        String uidExtra = this.getIntent().getStringExtra(PARAM_UID);
        this.uid = uidExtra;
        String avatar = this.getIntent().getStringExtra(PARAM_AVATAR);
        // With no avatar URL, the image view is set GONE and the circle text view VISIBLE. A null
        // or empty name leaves the circle without text.
        if (TextUtils.isEmpty(avatar)) {
            ImageView avatarView = (ImageView) this.headerView.findViewById(R.id.sdvAvatar);
            avatarView.setVisibility(8);
            View circleView = (CircleTextView) this.headerView.findViewById(R.id.ctv);
            circleView.setVisibility(0);
            if (!TextUtils.isEmpty(name)) {
                ((CircleTextView) this.headerView.findViewById(R.id.ctv)).setTextSize(DisplayUtil.scaleTextSize(this, 42.0F));
                CircleTextView circleText = (CircleTextView) this.headerView.findViewById(R.id.ctv);
                // The name goes through d0_2.t, and String.valueOf of that result becomes the
                // circle's text.
                circleText.setText(String.valueOf(d0_2.t((CharSequence) name)));
            }
        } else {
            ImageView avatarView = (ImageView) this.headerView.findViewById(R.id.sdvAvatar);
            avatarView.setVisibility(0);
            View circleView = (CircleTextView) this.headerView.findViewById(R.id.ctv);
            circleView.setVisibility(8);
            // With an avatar, the visibilities are swapped and ImageLoader loads the URL into
            // sdvAvatar, with true as its third argument.
            ImageLoader.loadImage(avatar, (ImageView) this.headerView.findViewById(R.id.sdvAvatar), true);
        }

        // The same name is set both as the top-bar title and in the header.
        TextView textView = (TextView) this.findView(R.id.tv_topTitle);
        textView.setText((CharSequence) name);
        textView = (TextView) this.headerView.findViewById(R.id.tvName);
        textView.setText((CharSequence) name);
        ((MyRecyclerView) this.findView(R.id.mrv)).setEnableRefresh(false);
        (new BackgroundTask<List<? extends HomeSjObject>>(this.taskHost) {
            @Override
            @Nullable
            public List<HomeSjObject> doInBackground() throws ApiException {
                // The first load is hard-wired to page 1 and leaves page alone, so the first
                // load-more continues from page + 1.
                return ApiClient.INSTANCE.getListByUid(HomeListByUidActivity.this.uid, 1, HomeListByUidActivity.this.type);
            }

            @Override
            public void onPostExecute(@Nullable List<? extends HomeSjObject> list) {
                ((MyRecyclerView) HomeListByUidActivity.this.findView(R.id.mrv)).refreshComplete();
                // A null result leaves the current rows as they are. Any non-null list, even an
                // empty one, replaces them.
                if (list != null) {
                    HomeListByUidActivity.this.dataList.clear();
                    HomeListByUidActivity.this.dataList.addAll(list);
                    HomeListByUidActivity.this.adapter.notifyDataSetChanged();
                }

            }
        }).run();
    }

    @Override
    public void initEvent() {
        ((ImageView) this.findView(R.id.iv_topLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                HomeListByUidActivity.this.finish();
            }
        });
        ((MyRecyclerView) this.findView(R.id.mrv)).setOnRefreshAndLoadMoreListener(new com.syvenex.zlj.view.MyRecyclerView.RefreshListener() {
            // Left empty because initData turns pull-to-refresh off for this list.
            @Override
            public void onRefresh(@Nullable PtrFrameLayout frame) {
            }

            // The page counter is advanced inside doInBackground, once the request succeeds. The first
            // load-more asks for page 2, the next for page 3.
            @Override
            public void onLoadMore() {
                (new BackgroundTask<List<? extends HomeSjObject>>(HomeListByUidActivity.this.taskHost) {
                    @Override
                    @Nullable
                    public List<HomeSjObject> doInBackground() throws ApiException {
                        ApiClient api = ApiClient.INSTANCE;
                        String currentUid = HomeListByUidActivity.this.uid;
                        HomeListByUidActivity activity = HomeListByUidActivity.this;
                        // When the result is null, page stays unchanged, so the next load-more
                        // asks for the same page again. For example, a failed request for page 2
                        // leaves page at 1, and the next attempt requests 2 again.
                        int nextPage = activity.page + 1;
                        List<HomeSjObject> result = api.getListByUid(currentUid, nextPage, HomeListByUidActivity.this.type);
                        if (result != null) {
                            activity.page = nextPage;
                        }
                        return result;
                    }

                    @Override
                    public void onPostExecute(@Nullable List<? extends HomeSjObject> list) {
                        ((MyRecyclerView) HomeListByUidActivity.this.findView(R.id.mrv)).loadMoreComplete();
                        // New rows are appended after the existing ones. A null list only ends the
                        // load-more indicator.
                        if (list != null) {
                            HomeListByUidActivity.this.dataList.addAll(list);
                            HomeListByUidActivity.this.adapter.notifyDataSetChanged();
                        }

                    }
                }).run();
            }
        });
        ((MyRecyclerView) this.findView(R.id.mrv)).setOnItemClickListener(new OnItemActionListener() {
            @Override
            public final void onItemClick(int position, View it) {
                // The tapped position is used directly as an index into dataList.
                Object item = HomeListByUidActivity.this.dataList.get(position);
                HomeSjObject object = (HomeSjObject) item;
                Intent intent = new Intent(HomeListByUidActivity.this, DetailSjActivity.class);
                // The extra keys come from DetailSjActivity's companion, so the sending and
                // receiving sides use the same names.
                intent.putExtra(DetailSjActivity.companion.getParamId(), object.id);
                intent.putExtra(DetailSjActivity.companion.getParamRestype(), object.restype);
                HomeListByUidActivity.this.startActivity(intent);
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns the cached view for id and calls findViewById only when the cache has no entry. A
     * null lookup result is stored too, but get returns null for it again, so that id is looked up
     * anew next time.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
