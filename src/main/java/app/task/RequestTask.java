/*
 * RequestTask reports granted at once if the source already allows canDrawOverlays. Otherwise it
 * passes itself through the executor, which calls execute to queue a BridgeRequest. When that
 * request calls back, onCallback checks the source again and reports granted or denied. A cancel
 * from the rationale reports denied.
 */
package app.task;

import com.yanzhenjie.permission.source.Source;

import com.yanzhenjie.permission.RequestExecutor;

import com.yanzhenjie.permission.bridge.RequestManager;

import com.yanzhenjie.permission.bridge.BridgeRequest;

/**
 * [请求任务]<br/>
 */
public class RequestTask extends BaseTask implements RequestExecutor,
        BridgeRequest.Callback {

    /**
     * Source kept here because BaseTask's own copy is private.
     */
    private Source request2;

    public RequestTask(Source request) {
        super(request);
        this.request2 = request;
    }

    @Override
    public void start() {
        if (request2.canDrawOverlays()) {
            callGranted();
        } else {
            // Lets the configured Rationale decide whether to call execute or cancel.
            runWithExecutor(this);
        }
    }

    @Override
    public void execute() {
        BridgeRequest request = new BridgeRequest(request2);
        request.setType(7);
        request.setCallback(this);
        // The result arrives later through onCallback, with this task as the callback.
        RequestManager.get().add(request);
    }

    @Override
    public void onCallback() {
        // Checks the source again because the request's callback carries no result of its own.
        if (request2.canDrawOverlays()) {
            callGranted();
        } else {
            callDenied();
        }
    }

    @Override
    public void cancel() {
        callDenied();
    }
}
