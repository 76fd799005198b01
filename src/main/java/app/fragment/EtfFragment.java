package app.fragment;

/**
 * Page of an exchange-traded fund (codes sh51…, sh56…, sh588…, sz159…) in the stock pager. A fund
 * unit trades like a share, so the page is the stock page: quote, order book, minute and K-line
 * charts, watch-list controls, for the "name" and "code" arguments.
 */
public class EtfFragment extends StockDetailFragment {
}
