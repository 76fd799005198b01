/*
 * Reports each share's platform name with its success and cancel flags.
 */
package app.listener;

public interface ShareResultCallback {

    void onResult(String platName, boolean isSuccess, boolean cancel);
}
