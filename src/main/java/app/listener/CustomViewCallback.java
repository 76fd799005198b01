package app.listener;

/**
 * The app's own callback handed to the shop SDK's chrome client when a page shows a full-screen
 * view (ChromeClientDelegate, ChromeClientProxy); they forward onCustomViewHidden to the engine's
 * own callback.
 */
public interface CustomViewCallback {
    void onCustomViewHidden();
}
