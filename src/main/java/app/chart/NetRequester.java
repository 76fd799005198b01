package app.chart;

import app.http.HttpParam;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Told by MyStockApi when a watch-list change could not be sent because the device is offline:
 * onOffline first, then onRequest with the request that was not sent, so a caller can keep it.
 */
public class NetRequester {

    public void onOffline() {
    }

    public <T> void onRequest(String method, String url, List<HttpParam> params, Type type) {
    }
}
