// Stand-in server (not part of the app): the stock-picking lists, computed from the seed daily bars
// by the rules written at each path (the app's own screening rules are not known here).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PickApi {
    private PickApi() {
    }

    /** 1 when the last close is above the mean of the last n closes, else 0. */
    static int above(Market.Security s, int n) {
        int size = s.days.size();
        if (size < n) {
            return 0;
        }
        long sum = 0;
        for (int i = size - n; i < size; i++) {
            sum += s.days.get(i).close;
        }
        return s.close() * n > sum ? 1 : 0;
    }

    private static Map<String, Object> entity(Market.Security s) {
        return Json.map("code", s.code, "st", above(s, 5), "mt", above(s, 20));
    }

    static void register(StandInServer server) {
        Market market = server.market;
        Accounts accounts = server.accounts;

        // short-term (5-day mean) and middle-term (20-day mean) trend both up
        server.route("/pick/trend", r -> {
            accounts.requireUser(r.get("token"));
            List<Object> list = new ArrayList<>();
            for (Market.Security s : market.ofType("stock")) {
                if (above(s, 5) == 1 && above(s, 20) == 1) {
                    list.add(entity(s));
                }
            }
            return list;
        });
        // the stocks that were their block's best on the most of the last 5 bars of the period, each once
        server.route("/pick/leaders", r -> {
            accounts.requireUser(r.get("token"));
            Set<String> picked = new HashSet<>();
            List<Object> list = new ArrayList<>();
            for (String type : periods(r)) {
                for (Market.Security block : market.ofType("sector")) {
                    Map<Market.Security, List<Market.Bar>> bars = new HashMap<>();
                    for (Market.Security m : block.members) {
                        bars.put(m, market.bars(m, type, 0, 6, false));
                    }
                    Market.Security best = null;
                    int bestBars = 0;
                    for (Market.Security m : block.members) {
                        List<Market.Bar> own = bars.get(m);
                        int led = 0;
                        for (int d = 1; d < own.size(); d++) {
                            boolean first = true;
                            for (Market.Security other : block.members) {
                                List<Market.Bar> theirs = bars.get(other);
                                if (other != m && theirs.size() == own.size() && change(theirs, d) > change(own, d)) {
                                    first = false;
                                }
                            }
                            led += first ? 1 : 0;
                        }
                        if (led > bestBars) {
                            best = m;
                            bestBars = led;
                        }
                    }
                    if (best != null && picked.add(best.code)) {
                        list.add(entity(best));
                    }
                }
            }
            return list;
        });
        // the 20 stocks that rose most in the period's latest bar, each once
        server.route("/pick/gainers", r -> {
            accounts.requireUser(r.get("token"));
            Set<String> picked = new HashSet<>();
            List<Object> list = new ArrayList<>();
            for (String type : periods(r)) {
                List<Market.Security> stocks = market.ofType("stock");
                stocks.removeIf(s -> market.bars(s, type, 0, 2, false).size() < 2);
                stocks.sort((a, b) -> Double.compare(change(market.bars(b, type, 0, 2, false), 1), change(market.bars(a, type, 0, 2, false), 1)));
                for (int i = 0; i < stocks.size() && i < 20; i++) {
                    if (picked.add(stocks.get(i).code)) {
                        list.add(entity(stocks.get(i)));
                    }
                }
            }
            return list;
        });
    }

    /** The bar types of the app's period (LTXuanguActivity: 1 30分钟, 2 60分钟, 3 120分钟, 4 日线); 0 全部 is all four. */
    private static List<String> periods(Request r) {
        List<String> all = Arrays.asList("m30", "m60", "m120", "day");
        int period = r.getInt("period", 0);
        return period >= 1 && period <= 4 ? all.subList(period - 1, period) : all;
    }

    private static double change(List<Market.Bar> bars, int i) {
        return (bars.get(i).close - bars.get(i - 1).close) / (double) bars.get(i - 1).close;
    }
}
