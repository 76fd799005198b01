/*
 * Lists reports of one type in a paged, pull-to-refresh list with an empty view, and opens a
 * tapped report after an access check. newInstance stores the type in the arguments, and loadData
 * reads it back before running loader. initViews calls onViewReady, which creates loader. Each
 * result is appended to dataList and sets totalPages from the response's count; load-more only
 * advances page while page is below that value. Tapping an item runs a one-off task that asks for
 * the document path, then opens the detail screen, or sends the user to login or a permission
 * dialog on error. A separate path downloads a file keyed by the MD5 of any local copy.
 * SjybAdapter renders each row with a coloured type label.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.cache.CacheManager;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http2.FileDownloadCallback;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.Md5Utils;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.ImageLoader;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.home.SjybDetailActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.SjybResultObject;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SjybListFragment extends BaseLazyFragment {
    public List<SjybResultObject.DataEntity> dataList = new ArrayList<SjybResultObject.DataEntity>();
    public MyRecyclerView recyclerView;
    public LinearLayout emptyView;
    public SjybAdapter adapter;
    public CancellableTask<SjybResultObject> loader;
    /**
     * Set from the response's count on each non-empty result and compared with page to stop
     * load-more; it stays 0 until such a result arrives.
     */
    public int totalPages;
    public int page = 1;
    /**
     * Report type passed to getSjybResult; loadData reads it from the arguments, and getLogTag
     * appends it.
     */
    public int type = 0;

    /**
     * The type travels in the argument Bundle, which Android restores with the fragment, rather
     * than in a field.
     */
    public static SjybListFragment newInstance(int type) {
        SjybListFragment fragment = new SjybListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sjyb_list;
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new SjybAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // Creates loader here, because the listeners, loadData and the empty view all call
        // loader.run() and need it set.
        onViewReady();
    }

    @Override
    public void initListeners() {
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                page = 1;
                // The list is cleared before the request because onResult only ever appends.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loader.run();
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPages 3, a load-more at page 2 fetches page 3; at page 3 it
                // only shows the no-more footer.
                if (page < totalPages) {
                    page++;
                    loader.run();
                } else {
                    recyclerView.showNoMore();
                }

            }
        });
        emptyView.setOnClickListener(this::onEmptyClick);
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                openEntity(dataList.get(position));
            }
        });
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        // Falls back to type 0 when the key is absent.
        type = bundle.getInt("type", 0);
        // The loading dialog is dismissed in loader's onResult.
        PermissionHelper.showLoading(getActivity());
        loader.run();
    }

    public final void openEntity(final SjybResultObject.DataEntity entity) {
        new CancellableTask<String>(getLogTag(), false) {

            @Nullable
            @Override
            public String doInBackground() throws ChartException {
                // The numeric id is turned into a string for the API call.
                return ZljApi.INSTANCE.getDocPath(entity.id + "");
            }

            @Override
            public void onError(String errorTitle, String errorMessage) {
                super.onError(errorTitle, errorMessage);
                // An empty code or 400003 means the user has to log in
                if (TextUtils.isEmpty(errorTitle) || errorTitle.equals("400003")) {
                    ToastUtils.showToastWithAppContext("请登录");
                    EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
                    Intent intent = new Intent(getActivity(), LoginMessageActivity.class);
                    startActivity(intent);
                    return;
                }

                // No permission for this report: name the package it needs
                if (TextUtils.isEmpty(errorMessage)) {
                    switch (entity.type) {
                        case 1:
                            errorMessage = getResources().getString(R.string.no_sjyb_permission_tip, "战略体验包");
                            break;
                        case 2:
                            errorMessage = getResources().getString(R.string.no_sjyb_permission_tip, "战略体验包");
                            break;
                        case 3:
                            errorMessage = getResources().getString(R.string.no_sjyb_permission_tip, "战略助战包");
                            break;
                        case 4:
                            errorMessage = getResources().getString(R.string.no_sjyb_permission_tip, "战略助胜包");
                            break;
                        case 5:
                            errorMessage = getResources().getString(R.string.no_sjyb_permission_tip, "战略体系包");
                            break;
                    }
                }
                // Every error that is not a login case ends in this dialog.
                PermissionHelper.showTipDialog(getActivity(), Constants.MARKET_CODE_1, errorMessage, false);
            }

            @Override
            public void onResult(@Nullable String path) {
                // A null or empty path opens nothing.
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(getActivity(), SjybDetailActivity.class);
                    intent.putExtra("id", entity.id + "");
                    intent.putExtra("type", entity.type + "");
                    intent.putExtra("path", path);
                    startActivity(intent);

                } else {
                    int type = entity.type;
                }
            }
        }.run();
    }

    public final void downloadInBackground(String title) {
        // The file check, MD5 hashing and request run on the pool thread rather than the caller's.
        PermissionHelper.runOnThreadPool(() -> checkAndDownload(title));
    }

    private void checkAndDownload(String webName) {
        File dir = CacheManager.getInstance().getDir("file");
        final File target = new File(dir, webName);
        String md5 = "";
        // The MD5 of an existing non-empty file goes into the md5 query parameter. A missing or
        // empty file sends an empty value and is created, so the callback has a target to write
        // into.
        if (target.length() > 0) {
            md5 = Md5Utils.md5OfFile(target);
            DebugLog.debug(" md5 = " + md5);
        } else {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: on a first run with no local file, the URL ends in CheckMobileZip?md5= with
        // nothing after the equals sign.
        String url = ZljApi.INSTANCE.resolveUrl("/mobile_zip/v1/CheckMobileZip") + "?md5=" + md5;
        DebugLog.debug("file = " + target.getAbsolutePath());
        HttpUtil.getUntagged(url, null, new FileDownloadCallback(target) {
            @Override
            public void onProgress(long totalSize, long bytes) {
                super.onProgress(totalSize, bytes);
            }

            @Override
            public void onDownloaded(int code, File file) {
                DebugLog.debug("code = " + code + " file onSuccess : " + Md5Utils.md5OfFile(file));
                // The detail screen opens only if the callback's file exists on disk; otherwise a
                // "file not found" toast is shown.
                if (file.exists()) {
                    Intent intent = new Intent(getActivity(), SjybDetailActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                } else {
                    ToastUtils.showToastWithAppContext("文件不存在");
                }
            }

            @Override
            public void onError(HttpParam[] params, IOException e, String response) {
                DebugLog.debug("file onError " + e.getMessage());
                // On a failed request, open whatever non-empty local copy exists instead.
                if (target.length() > 0) {
                    Intent intent = new Intent(getActivity(), SjybDetailActivity.class);
                    intent.putExtra("path", target.getAbsolutePath());
                    startActivity(intent);
                } else {
                    ToastUtils.showToastWithAppContext("文件不存在");
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        loader = new CancellableTask<SjybResultObject>(getLogTag()) {
            @Nullable
            @Override
            public SjybResultObject doInBackground() throws ChartException {
                // Each request asks for 20 items of the current type on the current page.
                return ZljApi.INSTANCE.getSjybResult(page, 20, type);
            }

            @Override
            public void onResult(@Nullable SjybResultObject list) {
                recyclerView.refreshComplete();
                recyclerView.showClickToLoadMore();
                PermissionHelper.dismissProgress();
                // A null or empty batch shows the empty view only on page 1; on later pages the
                // existing rows stay and totalPages is not updated.
                if (list == null || list.list == null || list.list.size() <= 0) {
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    totalPages = list.count;
                    emptyView.setVisibility(View.GONE);
                    dataList.addAll(list.list);
                    adapter.notifyDataSetChanged();
                }

                //--没有数据了
                if (page == totalPages) {
                    recyclerView.showNoMore();
                }
            }
        };
    }

    @Override
    public String getLogTag() {
        // Appending type gives fragments of different types distinct tags, for example the base
        // tag followed by 2.
        return super.getLogTag() + type;
    }

    private void onEmptyClick(View view) {
        // dataList is not cleared here; the empty view only becomes visible after an empty first
        // page.
        page = 1;
        PermissionHelper.showLoading(getActivity());
        loader.run();
    }

    /**
     * Binds each report's title, coloured type label and cover image; the label's text and colour
     * are chosen by the item's type code.
     */
    public static class SjybAdapter extends BaseRecyclerAdapter<SjybResultObject.DataEntity> {

        public SjybAdapter(@NonNull List<SjybResultObject.DataEntity> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.list_item_sjyb;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, SjybResultObject.DataEntity item, int type) {
            holder.setText2(R.id.tv_yb_title, item.title);
            RTextView rtv_yb_type = holder.getView(R.id.rtv_yb_type);
            rtv_yb_type.setVisibility(View.VISIBLE);
            String typeText = "";
            // Default colour, kept for unknown types, whose label is hidden and left with empty
            // text.
            int color = Color.parseColor("#9354C8");
            switch (item.type) {
                case 1:
                    typeText = "每日策略";
                    color = Color.parseColor("#9354C8");
                    break;
                case 2:
                    typeText = "五星月报";
                    color = Color.parseColor("#DC6E31");
                    break;
                case 3:
                    typeText = "季报掘金";
                    color = Color.parseColor("#B69439");
                    break;
                case 4:
                    typeText = "年报定势";
                    color = Color.parseColor("#3191DC");
                    break;
                case 5:
                    typeText = "号外";
                    color = Color.parseColor("#C256A2");
                    break;
                default:
                    rtv_yb_type.setVisibility(View.GONE);
            }
            // The same colour tints both the label's shape and its text.
            rtv_yb_type.getHelper().setShapeColor(color);
            rtv_yb_type.setTextColor(color);
            rtv_yb_type.setText(typeText + "");

            ImageView rivCover = holder.getView(R.id.riv_sjyb_cover);
            // A placeholder is set before the asynchronous load, so a recycled row does not
            // briefly show its previous cover.
            rivCover.setImageResource(R.drawable.image_loading);
            ImageLoader.loadUrl(item.cover, rivCover, 1);

        }


    }


}
