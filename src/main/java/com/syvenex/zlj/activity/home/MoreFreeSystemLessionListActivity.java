/*
 * Paged list of free system lessons. initViews builds the recycler and an adapter over the shared
 * lessonList, and initListeners wires back, pull-to-refresh, load-more and item taps. initData
 * then calls initNet, which creates one CancellableTask that refresh and load-more both reuse.
 * Each run fetches page `page` of pageSize items: page 1 replaces the list, later pages append,
 * and page advances only after a non-null result. A tapped item opens the lesson detail screen
 * with its id.
 */
package com.syvenex.zlj.activity.home;

import org.jetbrains.annotations.NotNull;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.ImageLoader;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.SystemLessionDetailActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.SystemClassEntity;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多免费系统课
 */
public class MoreFreeSystemLessionListActivity extends BaseActivity {

	public TextView titleView;
	public MyRecyclerView recyclerView;
	public SystemLessionAdapter adapter;
	/**
	 * The adapter is built on this same list, so clear and addAll followed by notifyDataSetChanged
	 * change exactly what is shown.
	 */
	public List<SystemClassEntity> lessonList = new ArrayList<>();
	public CancellableTask netTask;
	/**
	 * The 1-based page to request next. Refresh resets it to 1, and every non-null result raises
	 * it by one, even an empty one.
	 */
	public int page = 1;
	public int pageSize = 10;

	@Override
	public void initData() {
		titleView.setText("免费系统课");
		// The refresh and load-more handlers call netTask, which exists only after this has run.
		initNet();
	}

	@Override
	public void initListeners() {
		findViewById(R.id.ll_back).setOnClickListener(this::onBackClicked);

		recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh(PtrFrameLayout frame) {
				// Resetting to 1 makes the result callback clear the list instead of appending.
				page = 1;
				netTask.run();
			}

			@Override
			public void onLoadMore() {
				netTask.run();
			}
		});

		adapter.setOnItemClickListener2(new ItemClickListener(){
			@Override
			public void onItemClick(int pos, View v) {
				// pos indexes lessonList directly because the adapter displays this same list.
				SystemClassEntity entity = lessonList.get(pos);
				// 播放
				Intent intentVideo = new Intent(MoreFreeSystemLessionListActivity.this, SystemLessionDetailActivity.class);
				intentVideo.putExtra("videoId",String.valueOf(entity.id));
				intentVideo.putExtra("title","系统课");
				startActivity(intentVideo);
			}
		});
	}

	private void onBackClicked(View v) {
		finish();
	}

	@Override
	public void initViews(@Nullable Bundle savedInstanceState) {
		titleView = findViewById(R.id.tv_title);

		recyclerView =  findViewById(R.id.rclv_free);
		recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SystemLessionAdapter(lessonList);
		recyclerView.setAdapter(adapter);

		recyclerView.setCanRefresh(true);
		recyclerView.setEnableLoadMore(true);
	}

	@Override
	public Boolean useCustomDelegate() {
		return false;
	}

	public void initNet() {
		// 	请求网络数据
		netTask = new CancellableTask<List<SystemClassEntity>>(getNetTag()) {
			@Override
			public void onResult(@Nullable List<SystemClassEntity> result) {
				// The refresh indicator is stopped for every outcome, including a null result.
				recyclerView.refreshComplete();
				recyclerView.showClickToLoadMore();

				if (result != null) {
					// For example, page 3 returning 0 items shows the "no more" toast, adds
					// nothing, and still moves page to 4.
					if (page == 1) {
						lessonList.clear();
						if (result.size() <= 0) {
							ToastUtils.showToastWithAppContext("没有免费系统课");
						}
					} else {
						if (result.size() <= 0) {
							// 没有更多的了
							ToastUtils.showToastWithAppContext("没有更多免费系统课");
						}
					}

					lessonList.addAll(result);
					adapter.notifyDataSetChanged();
					page++;
				} else {
					// A null result leaves page unchanged, so the next load-more asks for the same
					// page again.
					if (page == 1) {
						lessonList.clear();
						ToastUtils.showToastWithAppContext("没有免费系统课");
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToastWithAppContext("没有更多免费系统课");
					}
				}
			}

			@Nullable
			@Override
			public List<SystemClassEntity> doInBackground() throws ChartException {
				// page is read when the task runs, so a refresh that resets it beforehand fetches
				// page 1.
				return ZljApi.INSTANCE.getFreeLessonList(pageSize, page);
			}
		};
		netTask.run();
	}

	@Override
	public int getLayoutId() {
		return R.layout.v2_activity_more_free;
	}

	// 用于显示系统课item的adapter
	public static class SystemLessionAdapter extends BaseRecyclerAdapter<SystemClassEntity> {

		public SystemLessionAdapter(@NotNull List<SystemClassEntity> list) {
			super(list);
		}

		@Override
		public int getLayoutId(int viewType) {
			return R.layout.v2_item_list_vod_play;
		}

		@Override
		public void bindData(@NotNull BaseViewHolder2 holder, int position, SystemClassEntity entity,
		                        int itemViewType) {
			if (entity != null) {

				ImageView image = (ImageView) holder.getView(R.id.iv_cover);
				image.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(entity.cover)) {
					ImageLoader.loadResourceStyled(R.mipmap.v2_icon_cover_default1, image, 1);
				} else {
					if(!entity.cover.startsWith("http")){
						entity.cover = "http:" + entity.cover;
					}
					ImageLoader.loadUrl(entity.cover, image, 1);
				}

				ImageView playView = (ImageView) holder.getView(R.id.iv_video_play);
				playView.setImageResource(R.mipmap.v2_icon_video_tag);

				TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
				tvTitle.setText(entity.title);

				holder.setText2(R.id.tv_author, entity.intro);

				String updated_at = entity.updated_at;
				// The date is shown only when it has at least 19 characters. An empty or shorter
				// value shows as blank.
				holder.setText2(R.id.tv_date, (TextUtils.isEmpty(updated_at) || updated_at.length() < 19)? "" : updated_at);
			}
		}
	}
}
