/*
 * Positive-button handler for the location rationale dialog. It closes the dialog and requests the
 * stored permissions, passing the outcome to a LocationPermissionRequestCallback that answers the
 * geolocation callback for origin.
 */
package app.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import permission.PermissionHelper;

public class LocationPermissionListener implements DialogInterface.OnClickListener {

    public final PermissionAwareChromeClient client;
    public final String[] permissions;
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public LocationPermissionListener(PermissionAwareChromeClient client, String[] permissions, GeolocationPermissions.Callback callback, String origin) {
        this.client = client;
        this.permissions = permissions;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is read through the client's weak reference at click time, not when the
        // listener is built.
        PermissionHelper.with((Context) PermissionAwareChromeClient.getActivityRef(client).get()).permissions(permissions).request(new LocationPermissionRequestCallback(this));
    }
}
