// Stand-in server (not part of the app): the stock-picking lists, computed from the seed daily bars
// by the rules written at each path (the app's own screening rules are not known here).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        // the stocks that were their block's best on the most of the last period days
        server.route("/pick/leaders", r -> {
            accounts.requireUser(r.get("token"));
            int period = Math.max(1, r.getInt("period", 5));
            List<Object> list = new ArrayList<>();
            for (Market.Security block : market.ofType("sector")) {
                Market.Security best = null;
                int bestDays = 0;
                for (Market.Security m : block.members) {
                    int days = 0;
                    int n = m.days.size();
                    for (int d = Math.max(1, n - period); d < n; d++) {
                        boolean led = true;
                        for (Market.Security other : block.members) {
                            if (other != m && other.days.size() == n && change(other, d) > change(m, d)) {
                                led = false;
                            }
                        }
                        days += led ? 1 : 0;
                    }
                    if (days > bestDays) {
                        best = m;
                        bestDays = days;
                    }
                }
                if (best != null) {
                    list.add(entity(best));
                }
            }
            return list;
        });
        // the 20 stocks that rose most over the last period days
        server.route("/pick/gainers", r -> {
            accounts.requireUser(r.get("token"));
            int period = Math.max(1, r.getInt("period", 5));
            List<Market.Security> stocks = market.ofType("stock");
            stocks.sort((a, b) -> Double.compare(gain(b, period), gain(a, period)));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < stocks.size() && i < 20; i++) {
                list.add(entity(stocks.get(i)));
            }
            return list;
        });
    }

    private static double change(Market.Security s, int day) {
        return (s.days.get(day).close - s.days.get(day - 1).close) / (double) s.days.get(day - 1).close;
    }

    private static double gain(Market.Security s, int period) {
        int n = s.days.size();
        if (n <= period) {
            return 0;
        }
        long from = s.days.get(n - 1 - period).close;
        return (s.close() - from) / (double) from;
    }
}
