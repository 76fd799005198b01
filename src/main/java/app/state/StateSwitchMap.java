package app.state;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

public final class StateSwitchMap {
    // Maps each LoadMoreStatus ordinal to a case number 1-4. Constants not listed keep 0, which
    // matches no case.
    public static final int[] $SwitchMap$app$state$LoadStatus = new int[LoadMoreStatus.values().length];

    static {
        $SwitchMap$app$state$LoadStatus[LoadMoreStatus.Complete.ordinal()] = 1;
        $SwitchMap$app$state$LoadStatus[LoadMoreStatus.Loading.ordinal()] = 2;
        $SwitchMap$app$state$LoadStatus[LoadMoreStatus.Fail.ordinal()] = 3;
        $SwitchMap$app$state$LoadStatus[LoadMoreStatus.End.ordinal()] = 4;
    }
}
