/*
 * Shows a bottom popup with a grid of two share targets and sends the chosen content to a WeChat
 * platform through StockUtils.shareCourse. setShareContent must run before the popup is shown: it
 * stores the content fields and builds the content view and grid listener, which the constructor
 * does not. A grid tap maps its position to a platform name, shares, then dismisses. The
 * showAtLocation and dismiss overrides dim the host activity's window to 0.7 alpha and restore it,
 * so the two calls form a pair.
 */
package app.indicator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.StockUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syvenex.zlj.R;

/**
 * 分享菜单
 */
public class ShareMenuPopup extends PopupWindow {

	/**
	 * Host activity, used to inflate layouts, to dim and restore its window, and as the context
	 * for shareCourse.
	 */
	private Activity activity;

	private PlatformActionListener listener;
	private Platform.ShareParams shareParams;


	/**
	 * Like the title, image URL and id fields below, this is filled by setShareContent and read
	 * only when a grid item is tapped.
	 */
	private String shareUrl;


	private String shareTitle;

	private String shareImageUrl;

	private long contentId;

	/**
	 * Dismisses the popup through the overridden dismiss, so the activity's dimming is undone
	 * after every tap.
	 */
	private class GridItemClickListener implements AdapterView.OnItemClickListener {
		private PopupWindow popup;

		public GridItemClickListener(PopupWindow pop) {
			popup = pop;
		}
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			selectPlatform(ShareMenuPopup.this, pos);
			popup.dismiss();
		}
	}

	/**
	 * Forwards the stored content with the platform name for the tapped position.
	 */
	private void shareToPlatform(int pos) {
		//0微信好友 1微信朋友圈
		StockUtils.shareCourse(activity, contentId, shareTitle, shareUrl, shareImageUrl, platformName(pos));
	}

	public final void shareToQq () {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(shareParams.getTitle());
		params.setTitleUrl(shareParams.getUrl());
		params.setText(shareParams.getText());
		params.setImageUrl(shareParams.getImageUrl());
		params.setComment("我对此分享内容的评论");
		params.setSite(shareParams.getTitle());
		params.setSiteUrl(shareParams.getUrl());

		Platform qzone = ShareSDK.getPlatform("QQ");
		qzone.setPlatformActionListener(listener);
		qzone.share(params);
	}


	public final void shareToQzone () {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(shareParams.getTitle());
		params.setTitleUrl(shareParams.getUrl());
		params.setText(shareParams.getText());
		params.setImageUrl(shareParams.getImageUrl());
		params.setComment("我对此分享内容的评论");
		params.setSite(shareParams.getTitle());
		params.setSiteUrl(shareParams.getUrl());

		Platform qzone = ShareSDK.getPlatform("QZone");
		qzone.setPlatformActionListener(listener);
		qzone.share(params);
	}


	/**
	 * Static bridge from the item listener to the instance share call.
	 */
	private static void selectPlatform(ShareMenuPopup shareMenuPopoup, int pos) {
		shareMenuPopoup.shareToPlatform(pos);
	}

	public ShareMenuPopup(Activity activity) {
		this.activity = activity;
	}

	public PlatformActionListener getListener() {
		return listener;
	}


	public void setListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Positions follow the order of ShareGridAdapter's titles and icons. For example, tapping the
	 * second cell gives pos 1 and WechatMoments.NAME. Any other position gets no platform
	 * constant.
	 */
	private String platformName(int position) {

		switch (position) {
			case 0:
				return Wechat.NAME;
			case 1:
				return WechatMoments.NAME;
			default:
				return "";
		}

	}

	/**
	 * Each call inflates a fresh layout and replaces the content view. The cancel button and grid
	 * listener are bound to this new view.
	 */
	public void setShareContent(final long contentId, String shareTitle, String shareUrl, String shareImage) {
		this.contentId = contentId;
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.shareImageUrl = shareImage;
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		View view = layoutInflater.inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		gridView.setAdapter(new ShareGridAdapter(activity));

		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		// Full width with content height, so the popup spans the screen and is only as tall as the
		// grid and cancel button.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Passes the popup itself so the listener can dismiss it after sharing.
		gridView.setOnItemClickListener(new GridItemClickListener(ShareMenuPopup.this));

	}

	@Override
	public void dismiss() {
		// Restores full opacity and clears the dim flag before closing, undoing the dimming done
		// in showAtLocation.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Only this show path dims the window; other show methods leave the activity at full
		// opacity.
		lp.alpha = 0.7f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * titles and icons are parallel arrays read at the same index. The count comes from
	 * titles.length, which is 2, matching the two cases in platformName.
	 */
	private static class ShareGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private static String[] titles = new String[] {"微信好友", "微信朋友圈"};
		private int[] icons = new int[] {
				R.drawable.ssdk_oks_classic_wechat,
				R.drawable.ssdk_oks_classic_wechatmoments

		};

		public ShareGridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return titles.length;

		}

		/**
		 * Item data and ids are not used; the click path relies only on the position.
		 */
		public Object getItem(int position) {
			return null;

		}

		public long getItemId(int position) {
			return 0;

		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates share_item only otherwise.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_item, null);

			}
			ImageView ivImage = (ImageView) convertView.findViewById(R.id.share_icon);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.share_title);
			ivImage.setImageResource(icons[pos]);
			tvTitle.setText(titles[pos]);
			return convertView;
		}

	}

}
