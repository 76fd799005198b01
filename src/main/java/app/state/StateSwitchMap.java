package app.state;

import kotlin.Metadata;

@Metadata(
    bv = {1, 0, 3},
    k = 3,
    mv = {1, 1, 16}
)
public final class StateSwitchMap {
    // Maps each LoadStatus ordinal to a case number 1-4. Constants not listed keep 0, which
    // matches no case.
    public static final int[] $SwitchMap$app$state$LoadStatus = new int[LoadStatus.values().length];

    static {
        $SwitchMap$app$state$LoadStatus[LoadStatus.Complete.ordinal()] = 1;
        $SwitchMap$app$state$LoadStatus[LoadStatus.Loading.ordinal()] = 2;
        $SwitchMap$app$state$LoadStatus[LoadStatus.Fail.ordinal()] = 3;
        $SwitchMap$app$state$LoadStatus[LoadStatus.End.ordinal()] = 4;
    }
}
