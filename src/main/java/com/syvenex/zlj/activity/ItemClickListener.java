/*
 * Switches playback to the tapped list row. The tapped row becomes the only one flagged as
 * playing, a loading indicator is shown and the row's detail is fetched in a background task. The
 * result replaces the activity's player and asks its VodSite for a playback object, whose callback
 * in the activity starts playback. All activity state is reached through the activity's static
 * accessors.
 */
package com.syvenex.zlj.activity;

import android.view.View;

import androidx.annotation.Nullable;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.media.VODPlayer;
import com.syvenex.zlj.model.LiveToadyObject;

public class ItemClickListener implements app.recycler.ItemClickListener {

    public final YqjdActivity activity;
    // Ignores further clicks until the selected item has finished loading
    public boolean clicked;

    public ItemClickListener(YqjdActivity activity) {
        this.activity = activity;
        clicked = false;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (clicked) {
            return;
        }
        clicked = true;

        // Clears every flag so only the tapped row is highlighted once the adapter rebinds.
        for (LiveToadyObject.Item item : YqjdActivity.getItems(activity)) {
            item.mPlaying = false;
        }

        final LiveToadyObject.Item item = YqjdActivity.getItems(activity).get(position);
        item.mPlaying = true;
        YqjdActivity.getItemAdapter(activity).notifyDataSetChanged();

        PermissionHelper.showLoading(activity);

        new CancellableTask<LiveToadyObject.Detail>(YqjdActivity.getPlayUrl(activity)) {
            @Nullable
            @Override
            public LiveToadyObject.Detail doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getLiveDetailById(Constants.teacherPermissionsCache, item.id);
            }

            @Override
            public void onResult(@Nullable LiveToadyObject.Detail detail) {
                PermissionHelper.dismissProgress();
                // Reset before the null check, so a failed fetch still allows another tap.
                clicked = false;

                if (detail == null) {
                    return;
                }

                // The old player is stopped and released, then its replacement gets the same setup
                // that initData gives the first one.
                YqjdActivity.getPlayer(activity).stop();
                YqjdActivity.getPlayer(activity).release();
                YqjdActivity.setPlayer(activity, new VODPlayer());
                YqjdActivity.getPlayer(activity).videoSet(true, null);
                YqjdActivity.getPlayer(activity).setGSVideoView(YqjdActivity.getVideoView(activity));

                // Dismissed later by a player callback or by the error toast in onVodErr.
                PermissionHelper.showLoading(activity);

                InitParam param = new InitParam();
                param.setDomain(detail.site_url);
                param.setLiveId(detail.owner_id);
                param.setNickName(detail.uname);
                param.setServiceType(ServiceType.WEBCAST);
                param.setUserId(detail.uid);
                param.setK(detail.k);

                YqjdActivity.getVodSite(activity).getVodObject(param);
            }
        }.run();
    }

}
