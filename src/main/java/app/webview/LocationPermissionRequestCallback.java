/*
 * Maps the permission request outcome onto the stored geolocation callback. The page is granted
 * location only when every requested permission was granted; any denial answers false and shows a
 * toast. A permanent denial also opens the settings page. retain is false in every branch, so the
 * decision is not remembered for the origin.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionHelper;

import app.util.ToastUtils;

public class LocationPermissionRequestCallback implements PermissionCallback {

    public final LocationPermissionListener listener;

    public LocationPermissionRequestCallback(LocationPermissionListener listener) {
        this.listener = listener;
    }


    /**
     * 存在拒绝权限
     *
     * @param list                   列表
     * @param alwaysDeniedPermission true 表示被永久拒绝
     */
    @Override
    public void onDenied(List<String> list, boolean alwaysDeniedPermission) {
        // The page is answered before either toast, in both denial branches.
        listener.callback.invoke(listener.origin, false, false);
        if (alwaysDeniedPermission) {
            ToastUtils.showToast((Context) PermissionAwareChromeClient.getActivityRef(listener.client).get(), "被永久拒绝授权，请手动授予权限");
            PermissionHelper.openSettings((Activity) PermissionAwareChromeClient.getActivityRef(listener.client).get(), listener.permissions);// 转到设置页面
        } else {
            ToastUtils.showToast((Context) PermissionAwareChromeClient.getActivityRef(listener.client).get(), "没有权限无法选择视频呦");
        }
    }

    @Override
    public void onGranted(List<String> list, boolean allGranted) {
        if (allGranted) {
            listener.callback.invoke(listener.origin, true, false);
        } else {
            // A partial grant, for example fine location denied but coarse granted, still reports
            // false to the page.
            listener.callback.invoke(listener.origin, false, false);
            ToastUtils.showToast((Context) PermissionAwareChromeClient.getActivityRef(listener.client).get(), "获取权限成功，部分权限未正常授予");
        }
    }
}
