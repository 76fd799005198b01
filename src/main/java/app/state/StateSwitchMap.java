package app.state;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

public final class StateSwitchMap {
    // Maps each LoadMoreStatus ordinal to a case number 1-4. Constants not listed keep 0, which
    // matches no case.
    public static final int[] LOAD_MORE_STATUS_CASES = new int[LoadMoreStatus.values().length];

    static {
        LOAD_MORE_STATUS_CASES[LoadMoreStatus.Complete.ordinal()] = 1;
        LOAD_MORE_STATUS_CASES[LoadMoreStatus.Loading.ordinal()] = 2;
        LOAD_MORE_STATUS_CASES[LoadMoreStatus.Fail.ordinal()] = 3;
        LOAD_MORE_STATUS_CASES[LoadMoreStatus.End.ordinal()] = 4;
    }
}
