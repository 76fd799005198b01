package app.cost;

import com.telsato.myapplication.cost.CMovingCost;
import com.telsato.myapplication.cost.DC_HISTORY_DATA;
import com.telsato.myapplication.cost.FloatVector;
import com.telsato.myapplication.cost.HistoryVector;

import java.util.List;

/**
 * Java entry point to the native cost engine. All methods are static and share the single
 * costEngine instance.
 */
public class CostCalculator {
    static {
        // Static initialisers run in textual order, so the library loads before costEngine below
        // is constructed. Moving the field above this block would build the engine first.
        System.loadLibrary("cost-lib");
    }
    public static CMovingCost costEngine = new CMovingCost();
    /**
     * Each row is read as 0 open, 1 high, 2 low, 3 close, 4 volume, 5 amount. Rows with fewer than 6
     * entries are skipped without notice, so the history can be shorter than the input.
     */
    public static HistoryVector toHistoryVector(List<List<Float>> datas) {
        HistoryVector history = new HistoryVector();
        for (int i = 0; i < datas.size(); i++) {
                DC_HISTORY_DATA data = new DC_HISTORY_DATA();
            List<Float> kline = datas.get(i);
            if (kline.size() >= 6) {
                data.setFOpen(kline.get(0));
                data.setFHigh(kline.get(1));
                data.setFLow(kline.get(2));
                data.setFClose(kline.get(3));
                // Amount comes from index 5 and volume from index 4, the reverse of the setter
                // order here.
                data.setDbAmount(kline.get(5));
                data.setDbVolume(kline.get(4));
                history.add(data);
            }
        }
        return history;
    }

    /**
     * Runs the whole engine once per row, with that row's close as fparam, and keeps only element
     * i of each result. Every row needs at least 6 entries, or the history is shorter and index i
     * no longer lines up.
     */
    public static FloatVector computeWinnerCosts(List<List<Float>> klineDatas, int nKFist, float ltg, int VolumeDivide) {
        FloatVector costs = new FloatVector();
        for (int i = 0; i < klineDatas.size(); i++) {
            List<Float> kline = klineDatas.get(i);
            float close = kline.get(3);
            FloatVector vector = computeWithFunc(klineDatas, nKFist, ltg, VolumeDivide, SystemFuncType.WINNER, close);
            costs.add(vector.get(i));
        }
        return costs;
    }

    public static FloatVector computeCost(List<List<Float>> klineDatas, int nKFist, float ltg) {
        // COST always gets a fixed VolumeDivide of 100 and fparam of 78.
        return computeWithFunc(klineDatas, nKFist, ltg, 100, SystemFuncType.COST, 78);
    }

    /**
     * The history is rebuilt from the rows on every call; nothing is cached between calls.
     */
    public static FloatVector computeWithFunc(List<List<Float>> klineDatas, int nKFist, float ltg, int VolumeDivide, SystemFuncType nFncType, float fparam) {
        HistoryVector historyVector = toHistoryVector(klineDatas);
        return costEngine.computeMovingCost(historyVector, nKFist, ltg, VolumeDivide, nFncType,  fparam);
    }
}
