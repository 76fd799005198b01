/*
 * Base for lazy-loading fragments that can hand back a list of stocks.
 */
package market;

import app.fragment.BaseLazyFragment;

import com.syvenex.zlj.model.StockInfo;

import java.util.List;

public abstract class AbstractStockFragment extends BaseLazyFragment {
    public abstract List<StockInfo> getStocks();
}
