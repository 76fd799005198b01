package app.listener;

/**
 * The app's own callback handed to the shop SDK's chrome client when a page shows a full-screen
 * view (ChromeClientDelegate, ChromeClientProxy); they create it without members.
 */
public interface CustomViewCallback {
}
