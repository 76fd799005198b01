package webcore.back;

/**
 * Gets a back press before the web view does (WebBackHandler asks it first).
 */
public interface BackPressHandler {

    /**
     * Returns true when the back press was consumed.
     */
    boolean handleBack();
}
