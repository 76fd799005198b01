/*
 * Declares a lazy-loading fragment base whose subclasses must implement loadContent.
 */
package app.fragment;

public abstract class AbstractPageFragment extends BaseLazyFragment {

    public abstract void loadContent();

}
