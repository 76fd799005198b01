// Stand-in server (not part of the app): the market data, read from the seed files and computed
// from them (quotes, rankings, block figures, up/down counts, bars of every period).
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * stocks.csv: code, market, name, spell (pinyin), type (index, stock, etf, sector, future), sector
 * (the block a stock belongs to), pre_close. daybars.csv / minbars.csv: code, date or time, open,
 * high, low, close, volume, amount; the last day is "today", its minute bars are in minbars.csv.
 * members.csv: block, code (members of the concept blocks; a stock's industry is its sector).
 * futures.csv: code, open interest, price limit in percent of the previous settlement.
 * shares.csv: code, total shares, float shares, eps (earnings per share of the last year, yuan); the company
 * profile's business, issue volume (shares), issue price (yuan) and listing date (created).
 * Prices in the files are in yuan; the app gets them x1000.
 */
public final class Market {

    /** One bar, prices x1000; time is yyyyMMdd for days and yyyyMMddHHmm for minutes. */
    static final class Bar {
        long time;
        long open;
        long high;
        long low;
        long close;
        long volume;
        long amount;
    }

    static final class Security {
        String code;
        String market;
        String name;
        String spell;
        String type;
        String sector;
        long preCloseSeed;
        long shares;
        long floatShares;
        long eps;
        long openInterest;
        int limitRate;
        final List<Bar> days = new ArrayList<>();
        final List<Bar> minutes = new ArrayList<>();
        final List<Security> members = new ArrayList<>();

        /** Close of the day before today (x1000). */
        long preClose() {
            if (days.size() >= 2) {
                return days.get(days.size() - 2).close;
            }
            return preCloseSeed;
        }

        Bar today() {
            return days.isEmpty() ? null : days.get(days.size() - 1);
        }

        long close() {
            Bar today = today();
            return today == null ? preCloseSeed : today.close;
        }

        /** Change against the previous close in percent x1000 (2.345% is 2345). */
        int increase() {
            long pre = preClose();
            return pre == 0 ? 0 : (int) Math.round((close() - pre) * 100000.0 / pre);
        }
    }

    final Map<String, Security> securities = new LinkedHashMap<>();

    Market(Path dataDir) throws IOException {
        for (Map<String, String> row : csv(dataDir.resolve("stocks.csv"))) {
            Security s = new Security();
            s.code = row.get("code").toLowerCase();
            s.market = row.get("market");
            s.name = row.get("name");
            s.spell = row.containsKey("spell") ? row.get("spell") : row.getOrDefault("pinyin", "");
            s.type = row.get("type");
            s.sector = row.getOrDefault("sector", "");
            s.preCloseSeed = price(row.getOrDefault("pre_close", "0"));
            securities.put(s.code, s);
        }
        if (Files.exists(dataDir.resolve("shares.csv"))) {
            for (Map<String, String> row : csv(dataDir.resolve("shares.csv"))) {
                Security s = securities.get(row.get("code"));
                if (s != null) {
                    s.shares = Long.parseLong(row.get("total_shares"));
                    s.floatShares = Long.parseLong(row.getOrDefault("float_shares", row.get("total_shares")));
                    s.eps = price(row.get("eps"));
                }
            }
        }
        if (Files.exists(dataDir.resolve("futures.csv"))) {
            for (Map<String, String> row : csv(dataDir.resolve("futures.csv"))) {
                Security s = securities.get(row.get("code"));
                if (s != null) {
                    s.openInterest = Long.parseLong(row.get("open_interest"));
                    s.limitRate = Integer.parseInt(row.get("limit"));
                }
            }
        }
        readBars(dataDir.resolve("daybars.csv"), "date", false);
        readBars(dataDir.resolve("minbars.csv"), "time", true);
        for (Security s : securities.values()) {
            if ("stock".equals(s.type) && !s.sector.isEmpty() && securities.containsKey(s.sector)) {
                securities.get(s.sector).members.add(s);
            }
        }
        if (Files.exists(dataDir.resolve("members.csv"))) {
            for (Map<String, String> row : csv(dataDir.resolve("members.csv"))) {
                Security block = securities.get(row.get("block"));
                if (block != null && securities.containsKey(row.get("code"))) {
                    block.members.add(securities.get(row.get("code")));
                }
            }
        }
        for (Security s : securities.values()) {
            if ("sector".equals(s.type) && s.days.isEmpty() && !s.members.isEmpty()) {
                s.days.addAll(follow(s.members, false, s.preCloseSeed));
                s.minutes.addAll(follow(s.members, true, s.preClose()));
            }
        }
        for (Security s : securities.values()) {
            if ("index".equals(s.type)) {
                for (Security m : securities.values()) {
                    if ("stock".equals(m.type) && inIndex(s.code, m)) {
                        s.members.add(m);
                    }
                }
            }
        }
    }

    /**
     * Bars of a sector that has none of its own: an equal-weight index of its members. A day bar moves the level of
     * the day before (base before the first) by the members' mean ratio to their close of the day before (to their
     * open on the first day); a minute bar is the day before's level (base) times the members' mean ratio to their
     * close of the day before, so the last minute ends where the day does. Volume and amount are the members' sums.
     */
    private static List<Bar> follow(List<Security> members, boolean minutes, long base) {
        List<Bar> out = new ArrayList<>();
        List<Bar> first = minutes ? members.get(0).minutes : members.get(0).days;
        long level = base;
        for (int i = 0; i < first.size(); i++) {
            double open = 0, high = 0, low = 0, close = 0;
            int n = 0;
            Bar bar = new Bar();
            for (Security m : members) {
                List<Bar> bars = minutes ? m.minutes : m.days;
                if (i >= bars.size()) {
                    continue;
                }
                Bar b = bars.get(i);
                double ref = minutes ? m.preClose() : i == 0 ? b.open : bars.get(i - 1).close;
                if (ref == 0) {
                    continue;
                }
                open += b.open / ref;
                high += b.high / ref;
                low += b.low / ref;
                close += b.close / ref;
                bar.volume += b.volume;
                bar.amount += b.amount;
                n++;
            }
            if (n == 0) {
                continue;
            }
            bar.time = first.get(i).time;
            bar.open = Math.round(level * open / n);
            bar.high = Math.round(level * high / n);
            bar.low = Math.round(level * low / n);
            bar.close = Math.round(level * close / n);
            out.add(bar);
            if (!minutes) {
                level = bar.close;
            }
        }
        return out;
    }

    private void readBars(Path file, String timeColumn, boolean minutes) throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        for (Map<String, String> row : csv(file)) {
            Security s = securities.get(row.get("code"));
            if (s == null) {
                continue;
            }
            Bar bar = new Bar();
            bar.time = Long.parseLong(row.get(timeColumn));
            bar.open = price(row.get("open"));
            bar.high = price(row.get("high"));
            bar.low = price(row.get("low"));
            bar.close = price(row.get("close"));
            bar.volume = Long.parseLong(row.get("volume"));
            bar.amount = Long.parseLong(row.get("amount"));
            (minutes ? s.minutes : s.days).add(bar);
        }
    }

    static List<Map<String, String>> csv(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = lines.get(0).replace("\uFEFF", "").split(",", -1);
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).isEmpty()) {
                continue;
            }
            String[] cells = lines.get(i).split(",", -1);
            Map<String, String> row = new HashMap<>();
            for (int c = 0; c < header.length && c < cells.length; c++) {
                row.put(header[c].trim(), cells[c].trim());
            }
            rows.add(row);
        }
        return rows;
    }

    static long price(String text) {
        return text == null || text.isEmpty() ? 0 : Math.round(Double.parseDouble(text) * 1000);
    }

    /** Which stocks an index counts: by exchange, board, or all A shares. */
    static boolean inIndex(String index, Security stock) {
        switch (index) {
            case "sh000001":
                return "sh".equals(stock.market);
            case "sz399001":
                return "sz".equals(stock.market);
            case "sz399006":
                return stock.code.startsWith("sz300");
            case "sh000688":
                return stock.code.startsWith("sh688");
            case "bj899050":
                return "bj".equals(stock.market);
            default:
                return true;
        }
    }

    /** The kind of block a code names, as the app labels it: 概念 bij5, bij6, bij899; 新概念 bij7-9; else 行业. */
    static String blockKind(String code) {
        if (code.startsWith("bij5") || code.startsWith("bij6") || code.startsWith("bij899")) {
            return "concept";
        }
        return code.startsWith("bij7") || code.startsWith("bij8") || code.startsWith("bij9") ? "newconcept" : "industry";
    }

    List<Security> blocks(String kind) {
        List<Security> list = ofType("sector");
        list.removeIf(s -> !kind.equals(blockKind(s.code)));
        return list;
    }

    Security get(String code) {
        return code == null ? null : securities.get(code.toLowerCase());
    }

    List<Security> ofType(String type) {
        List<Security> list = new ArrayList<>();
        for (Security s : securities.values()) {
            if (type.equals(s.type)) {
                list.add(s);
            }
        }
        return list;
    }

    // ---- figures computed from the bars ----

    /** Today's volume against the mean of the five days before, x1000. */
    static int volumeRatio(Security s) {
        int n = s.days.size();
        if (n < 2) {
            return 0;
        }
        long sum = 0;
        int count = 0;
        for (int i = Math.max(0, n - 6); i < n - 1; i++) {
            sum += s.days.get(i).volume;
            count++;
        }
        return sum == 0 ? 0 : (int) Math.round(s.today().volume * 1000.0 * count / sum);
    }

    /** Turnover of the float shares in percent x1e7 (the readers divide by 1e7). */
    static int turnover(Security s) {
        Bar today = s.today();
        return s.floatShares == 0 || today == null ? 0 : (int) Math.round(today.volume * 1e9 / s.floatShares);
    }

    /** Today's range against the previous close in percent x1000. */
    static int amplitude(Security s) {
        Bar today = s.today();
        long pre = s.preClose();
        return today == null || pre == 0 ? 0 : (int) Math.round((today.high - today.low) * 100000.0 / pre);
    }

    /** The mean volume of the five days before today, in shares. */
    static long avgVolume(Security s) {
        long sum = 0;
        int n = 0;
        for (int i = Math.max(0, s.days.size() - 6); i < s.days.size() - 1; i++) {
            sum += s.days.get(i).volume;
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Price over earnings per share, x1000 (0 without earnings). */
    static int peRate(Security s) {
        return s.eps == 0 ? 0 : (int) Math.round(s.close() * 1000.0 / s.eps);
    }

    /** A future's settlement price of the day before: that day's mean price paid (x1000). */
    static long preSettle(Security s) {
        Bar day = s.days.size() >= 2 ? s.days.get(s.days.size() - 2) : null;
        return day == null || day.volume == 0 ? s.preClose() : Math.round(day.amount * 1000.0 / day.volume);
    }

    /**
     * Price limit: a future's own percent off its settlement price; 30% in Beijing, 20% on the growth
     * boards, 10% elsewhere off the previous close.
     */
    static long limit(Security s, boolean upper) {
        boolean future = "future".equals(s.type);
        double rate = future ? s.limitRate / 100.0
                : "bj".equals(s.market) ? 0.3 : s.code.startsWith("sz300") || s.code.startsWith("sh688") ? 0.2 : 0.1;
        long pre = future ? preSettle(s) : s.preClose();
        return Math.round(pre * (upper ? 1 + rate : 1 - rate) / 10.0) * 10;
    }

    /** Volumes of the minutes that closed below / at or above their open (sellers' and buyers'). */
    static long[] innerOuter(Security s) {
        long inner = 0;
        long outer = 0;
        for (Bar bar : s.minutes) {
            if (bar.close < bar.open) {
                inner += bar.volume;
            } else {
                outer += bar.volume;
            }
        }
        return new long[]{inner, outer};
    }

    /** up, flat and down counts of the members. */
    static int[] breadth(List<Security> members) {
        int up = 0;
        int flat = 0;
        int down = 0;
        for (Security m : members) {
            int inc = m.increase();
            if (inc > 0) {
                up++;
            } else if (inc < 0) {
                down++;
            } else {
                flat++;
            }
        }
        return new int[]{up, flat, down};
    }

    /** A block's change: the mean change of its members, x1000. */
    static int blockIncrease(Security block) {
        return blockIncrease(block, false);
    }

    /**
     * A block's change, x1000: weighted, the change of its members' float market value together (each member's
     * change weighted by its float market value of the day before); else the plain mean of their changes.
     */
    static int blockIncrease(Security block, boolean weighted) {
        if (block.members.isEmpty()) {
            return block.increase();
        }
        long sum = 0;
        double change = 0;
        double value = 0;
        for (Security m : block.members) {
            sum += m.increase();
            change += (double) (m.close() - m.preClose()) * m.floatShares;
            value += (double) m.preClose() * m.floatShares;
        }
        return weighted && value > 0 ? (int) Math.round(change * 100000.0 / value) : (int) (sum / block.members.size());
    }

    /** The member that rose most today. */
    static Security leader(Security block) {
        Security best = null;
        for (Security m : block.members) {
            if (best == null || m.increase() > best.increase()) {
                best = m;
            }
        }
        return best;
    }

    /** On how many days each member was the block's best. */
    static Map<String, Integer> leaderCounts(Security block) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (block.members.isEmpty()) {
            return counts;
        }
        for (int day = 1; day < block.members.get(0).days.size(); day++) {
            Security best = null;
            double bestChange = 0;
            for (Security m : block.members) {
                if (m.days.size() <= day) {
                    continue;
                }
                double change = (m.days.get(day).close - m.days.get(day - 1).close) / (double) m.days.get(day - 1).close;
                if (best == null || change > bestChange) {
                    best = m;
                    bestChange = change;
                }
            }
            if (best != null) {
                counts.merge(best.code, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The figures a ranking key may end with (a longer one before its tail: incprice before price). */
    private static final String[] FIGURES = {"increase", "incprice", "price", "preclose", "open", "high", "low",
            "volume", "amount", "qtrate", "amplitude", "torate", "avgvol", "currency", "perateKey", "income", "stockvol"};

    /**
     * A ranking: the key names the set (hs/sh/sz/cyb/kc/bj for A shares, index, etf, future) and the
     * figure (one of FIGURES); "etf" alone ranks ETFs by change.
     */
    List<Security> ranking(String key, boolean ascending, int start, int limit) {
        String figure = "increase";
        String set = key;
        for (String f : FIGURES) {
            if (key.endsWith(f)) {
                figure = f;
                set = key.substring(0, key.length() - f.length());
                break;
            }
        }
        List<Security> list = new ArrayList<>();
        for (Security s : securities.values()) {
            if (inSet(set, s)) {
                list.add(s);
            }
        }
        String by = figure;
        Comparator<Security> order = Comparator.comparingLong(s -> figure(s, by));
        list.sort(ascending ? order : order.reversed());
        int from = Math.min(Math.max(start, 0), list.size());
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return list.subList(from, to);
    }

    /** A figure a ranking sorts by, in the units of the quote's field of the same meaning. */
    static long figure(Security s, String figure) {
        Bar today = s.today();
        switch (figure) {
            case "price":
                return s.close();
            case "incprice":
                return s.close() - s.preClose();
            case "preclose":
                return s.preClose();
            case "open":
                return today == null ? 0 : today.open;
            case "high":
                return today == null ? 0 : today.high;
            case "low":
                return today == null ? 0 : today.low;
            case "volume":
                return today == null ? 0 : today.volume;
            case "amount":
                return today == null ? 0 : today.amount;
            case "qtrate":
                return volumeRatio(s);
            case "amplitude":
                return amplitude(s);
            case "torate":
                return turnover(s);
            case "avgvol":
                return avgVolume(s);
            case "currency":
                return s.floatShares * s.close();
            case "perateKey":
                return peRate(s);
            case "income":
                return s.eps;
            case "stockvol":
                return s.shares * s.close();
            default:
                return s.increase();
        }
    }

    private static boolean inSet(String set, Security s) {
        switch (set) {
            case "":
            case "a":
                return "stock".equals(s.type);
            case "hs":
                return "stock".equals(s.type) && !"bj".equals(s.market);
            case "sh":
            case "sz":
            case "bj":
                return "stock".equals(s.type) && set.equals(s.market);
            case "cyb":
                return "stock".equals(s.type) && s.code.startsWith("sz300");
            case "kc":
                return "stock".equals(s.type) && s.code.startsWith("sh688");
            case "index":
                return "index".equals(s.type);
            case "etf":
                return "etf".equals(s.type);
            case "future":
            case "qh":
                return "future".equals(s.type);
            default:
                return set.equals(s.type) || set.equals(s.market);
        }
    }

    /** Stocks by change bucket, from limit-down to limit-up. */
    List<Object[]> segments() {
        String[] names = {"跌停", "-10%~-5%", "-5%~-2%", "-2%~0", "平盘", "0~2%", "2%~5%", "5%~10%", "涨停"};
        int[] counts = new int[names.length];
        for (Security s : ofType("stock")) {
            long close = s.close();
            int inc = s.increase();
            int bucket;
            if (close <= limit(s, false)) {
                bucket = 0;
            } else if (close >= limit(s, true)) {
                bucket = 8;
            } else if (inc == 0) {
                bucket = 4;
            } else if (inc < -5000) {
                bucket = 1;
            } else if (inc < -2000) {
                bucket = 2;
            } else if (inc < 0) {
                bucket = 3;
            } else if (inc <= 2000) {
                bucket = 5;
            } else if (inc <= 5000) {
                bucket = 6;
            } else {
                bucket = 7;
            }
            counts[bucket]++;
        }
        List<Object[]> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new Object[]{names[i], counts[i]});
        }
        return list;
    }

    // ---- bars of a period ----

    /**
     * Bars of a type: line (today's minutes), m5 ... m120 (minutes joined), day, week, month.
     * start 0 reads the latest; otherwise isLess reads those before start, else those after it.
     */
    List<Bar> bars(Security s, String type, long start, int limit, boolean isLess) {
        List<Bar> all;
        if ("line".equals(type) || "m1".equals(type)) {
            all = s.minutes;
        } else if (type.startsWith("m")) {
            all = joinMinutes(s.minutes, Integer.parseInt(type.substring(1)));
        } else if ("week".equals(type) || "month".equals(type)) {
            all = joinDays(s.days, type);
        } else {
            all = s.days;
        }
        List<Bar> picked = new ArrayList<>();
        if (start <= 0 || isLess) {
            for (Bar bar : all) {
                if (start <= 0 || bar.time < start) {
                    picked.add(bar);
                }
            }
            if (limit > 0 && picked.size() > limit) {
                picked = new ArrayList<>(picked.subList(picked.size() - limit, picked.size()));
            }
        } else {
            for (Bar bar : all) {
                if (bar.time > start && (limit <= 0 || picked.size() < limit)) {
                    picked.add(bar);
                }
            }
        }
        return picked;
    }

    /** The opening minute (09:30) joins the first bar, so each bar ends on its period (10:00 ... 15:00 for m30). */
    private static List<Bar> joinMinutes(List<Bar> minutes, int size) {
        List<Bar> joined = new ArrayList<>();
        for (int i = 0; i < minutes.size(); i += i == 0 ? size + 1 : size) {
            joined.add(join(minutes.subList(i, Math.min(minutes.size(), i == 0 ? size + 1 : i + size))));
        }
        return joined;
    }

    private static List<Bar> joinDays(List<Bar> days, String type) {
        Map<Long, List<Bar>> groups = new LinkedHashMap<>();
        for (Bar day : days) {
            long key;
            if ("month".equals(type)) {
                key = day.time / 100;
            } else {
                java.time.LocalDate date = java.time.LocalDate.parse(String.valueOf(day.time),
                        java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                key = date.minusDays(date.getDayOfWeek().getValue() - 1).toEpochDay();
            }
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(day);
        }
        List<Bar> joined = new ArrayList<>();
        for (List<Bar> group : groups.values()) {
            joined.add(join(group));
        }
        return joined;
    }

    /** One bar of several: first open, highest high, lowest low, last close and time, sums. */
    private static Bar join(List<Bar> bars) {
        Bar bar = new Bar();
        bar.open = bars.get(0).open;
        bar.high = Long.MIN_VALUE;
        bar.low = Long.MAX_VALUE;
        for (Bar b : bars) {
            bar.high = Math.max(bar.high, b.high);
            bar.low = Math.min(bar.low, b.low);
            bar.volume += b.volume;
            bar.amount += b.amount;
        }
        Bar last = bars.get(bars.size() - 1);
        bar.close = last.close;
        bar.time = last.time;
        return bar;
    }

    /** The day's first minute: 09:29 at the previous close, the reference the minute chart draws from. */
    static Bar openingReference(Security s) {
        Bar bar = new Bar();
        long pre = s.preClose();
        bar.open = pre;
        bar.high = pre;
        bar.low = pre;
        bar.close = pre;
        Bar today = s.today();
        bar.time = today == null ? 0 : today.time * 10000 + 929;
        return bar;
    }
}
