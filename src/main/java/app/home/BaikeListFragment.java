/*
 * Shows a paged, pull-to-refresh list of articles and opens a tapped one in a web view.
 * onViewReady builds the loader task and runs it once. The task fetches 20 articles for the
 * current page and drops any id already recorded in seenIds. Its onResult then appends the rest to
 * itemList, which the adapter was built over, and advances page. Refresh clears seenIds and resets
 * page to 1 before rerunning the same task, so both listeners depend on onViewReady having already
 * set loader.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.BaikeListAdapter;
import app.api.ArticleApi;
import app.api.F10UrlConfig;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.model.BaiKeObject;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 百科首页List页面
 */

public class BaikeListFragment extends BaseLazyFragment {
    public MyRecyclerView recyclerView;
    public CancellableTask loader;
    public BaikeListAdapter adapter;
    /**
     * List handed to the adapter in initViews; onResult clears it only on page 1 and otherwise
     * appends to it.
     */
    public List<BaiKeObject.BaikeInfo> itemList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; refresh resets it, and it grows by one after each
     * non-null result, even an empty one.
     */
    public int page = 1;
    /**
     * Ids loaded since the last refresh, mapped to their titles; only the keys are read, to drop
     * duplicates across pages.
     */
    public HashMap<String, String> seenIds = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_home_baike;
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                seenIds.clear();
                page = 1;
                // The resets above must come first so that doInBackground requests page 1 and
                // treats no id as already seen.
                loader.run();
            }

            @Override
            public void onLoadMore() {
                loader.run();
            }
        });
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_TITLE, "百科详情");
                // The detail URL is the configured base with the article id appended, so position
                // must index itemList as the adapter shows it.
                intent.putExtra("url", F10UrlConfig.INSTANCE.getWikipediaDetailUrl() + itemList.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        loader = new CancellableTask<List<BaiKeObject.BaikeInfo>>(getLogTag()) {
            @Nullable
            @Override
            public List<BaiKeObject.BaikeInfo> doInBackground() throws ChartException {

                List<BaiKeObject.BaikeInfo> baikeInfoList = new ArrayList<>();
                // Asks for 20 items per page; a null response gives an empty list rather than
                // null.
                List<BaiKeObject.BaikeInfo> tsBaikeList = ArticleApi.INSTANCE.searchArticles(20, page);
                if (tsBaikeList != null) {
                    // Skip entries already loaded on an earlier page
                    for (int i = 0; i < tsBaikeList.size(); i++) {
                        if (!seenIds.containsKey(tsBaikeList.get(i).id)) {
                            baikeInfoList.add(tsBaikeList.get(i));
                            seenIds.put(tsBaikeList.get(i).id, tsBaikeList.get(i).title);
                        }
                    }
                }
                return baikeInfoList;

            }

            @Override
            public void onResult(@Nullable List<BaiKeObject.BaikeInfo> baikeList) {
                recyclerView.showClickToLoadMore();
                recyclerView.refreshComplete();
                // Page 1 (first load or refresh) replaces the old items. On later pages an empty
                // batch shows the no-more footer and a toast; for example, if all 20 entries of
                // page 3 were already seen, the batch is empty and this branch runs.
                if (page == 1) {
                    itemList.clear();
                } else {
                    if (baikeList != null && baikeList.size() <= 0) {
                        recyclerView.showNoMore();
                        ToastUtils.showToastWithAppContext("没有更多了");
                    }
                }
                if (baikeList != null) {
                    itemList.addAll(baikeList);
                    // The page advances even for an empty batch, so the next load-more asks for
                    // the following page.
                    page++;
                }
                adapter.notifyDataSetChanged();
            }
        };
        // The first load starts here, since loadData does nothing.
        loader.run();
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new BaikeListAdapter(itemList, 1);
        recyclerView.setAdapter(adapter);

    }
}
