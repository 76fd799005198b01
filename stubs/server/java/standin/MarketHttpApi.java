// Stand-in server (not part of the app): news, research reports and block figures over HTTP (the
// same contract as app.api.MarketApi).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stock.Stock;

final class MarketHttpApi {
    private MarketHttpApi() {
    }

    static void register(StandInServer server, Path dataDir) throws IOException {
        Market market = server.market;
        List<Map<String, String>> news = Market.csv(dataDir.resolve("news.csv"));
        List<Map<String, String>> reports = Market.csv(dataDir.resolve("reports.csv"));

        server.route("/news/list", r -> {
            int page = Math.max(1, r.getInt("page", 1));
            int size = 20;
            List<Object> list = new ArrayList<>();
            for (int i = news.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                list.add(news(news.get(i)));
            }
            return Json.map("curr", page, "total", news.size(), "data", list);
        });
        server.route("/news/info", r -> {
            for (Map<String, String> n : news) {
                if (n.get("id").equals(r.get("id"))) {
                    return news(n);
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "资讯不存在");
        });
        server.route("/report/list", r -> {
            int page = Math.max(1, r.getInt("page", 1));
            int size = 20;
            List<Object> data = new ArrayList<>();
            for (int i = reports.size() - 1 - (page - 1) * size; i >= 0 && data.size() < size; i--) {
                data.add(report(reports.get(i)));
            }
            return Json.map("Curr", page, "Total", reports.size(), "Data", data);
        });
        server.route("/report/info", r -> {
            for (Map<String, String> p : reports) {
                if (p.get("id").equals(r.get("id"))) {
                    List<Object> data = new ArrayList<>();
                    data.add(report(p));
                    return Json.map("Curr", 1, "Total", 1, "Data", data);
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "研报不存在");
        });
        // The "jzzs" series has no definition the stand-in could compute it from.
        server.route("/market/jzzs", r -> {
            throw new StandInServer.ApiError(30001, "暂无数据");
        });
        server.route("/market/block/stocks", r -> {
            Market.Security block = market.get(r.require("code"));
            if (block == null || block.members.isEmpty()) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "板块不存在");
            }
            List<Market.Security> members = new ArrayList<>(block.members);
            members.sort((a, b) -> Integer.compare(b.increase(), a.increase()));
            if (r.getInt("sort", 0) == 1) {
                java.util.Collections.reverse(members);
            }
            java.util.Map<String, Integer> leads = Market.leaderCounts(block);
            List<Object> data = new ArrayList<>();
            for (Market.Security s : members) {
                data.add(Json.map("code", s.code, "name", s.name, "close", s.close(), "preclose", s.preClose(),
                        "inc", s.close() - s.preClose(), "incrate", s.increase(),
                        "mCount", String.valueOf(leads.getOrDefault(s.code, 0))));
            }
            return Json.map("count", data.size(), "refresh", true, "data", data);
        });
        server.route("/market/block/relate", r -> {
            Market.Security stock = market.get(r.require("code"));
            if (stock == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "代码不存在");
            }
            // every block the stock is a member of: its rank by change there, the block's change
            // (percent, 2 decimals) and its members' mean earnings per share and mean price (yuan)
            List<Object> data = new ArrayList<>();
            for (Market.Security block : market.ofType("sector")) {
                List<Market.Security> members = new ArrayList<>(block.members);
                if (!members.contains(stock)) {
                    continue;
                }
                members.sort((a, b) -> Integer.compare(b.increase(), a.increase()));
                long eps = 0;
                long price = 0;
                for (Market.Security m : members) {
                    eps += m.eps;
                    price += m.close();
                }
                data.add(Json.map("code", block.code, "name", block.name,
                        "incrate", Math.round(Market.blockIncrease(block) / 10.0) / 100.0,
                        "ranking", (members.indexOf(stock) + 1) + "/" + members.size(),
                        "avg", PageApi.price(price / members.size()), "income", PageApi.price(eps / members.size())));
            }
            if (data.isEmpty()) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "该股票不属于任何板块");
            }
            return Json.map("refresh", true, "count", data.size(), "data", data);
        });
        server.route("/market/industry/list", r -> {
            List<Market.Security> blocks = market.blocks("industry");
            blocks.sort((a, b) -> Integer.compare(Market.blockIncrease(b), Market.blockIncrease(a)));
            int from = 0;
            String last = r.get("last");
            for (int i = 0; i < blocks.size(); i++) {
                if (blocks.get(i).code.equals(last)) {
                    from = i + 1;
                }
            }
            int limit = r.getInt("limit", 10);
            List<Object> data = new ArrayList<>();
            for (int i = from; i < blocks.size() && (limit <= 0 || data.size() < limit); i++) {
                Market.Security b = blocks.get(i);
                Market.Security head = Market.leader(b);
                data.add(Json.map("code", b.code, "name", b.name, "incrate", Market.blockIncrease(b) / 1000.0,
                        "head", head == null ? null : Json.map("code", head.code, "name", head.name,
                                "close", head.close() / 1000.0, "inc", (head.close() - head.preClose()) / 1000.0,
                                "incrate", head.increase() / 1000.0)));
            }
            return Json.map("count", blocks.size(), "refresh", true, "data", data);
        });
    }

    /**
     * Quote snapshots of the landscape chart (the same figures as the gRPC quotes) and the
     * ex-rights events, which the seed data does not record (an empty list).
     */
    static void registerSnapshots(StandInServer server) {
        Market market = server.market;
        server.route("/market/stock/info", r -> {
            Market.Security s = stock(market, r);
            Market.Bar today = s.today();
            long pre = s.preClose();
            long[] innerOuter = Market.innerOuter(s);
            Map<String, Object> data = Json.map("code", s.code, "name", s.name, "preclose", pre, "close", s.close(),
                    "inc", s.close() - pre, "incrate", s.increase(), "ins", innerOuter[0], "out", innerOuter[1],
                    "volrate", Market.volumeRatio(s), "turnvol", s.floatShares,
                    "turnrate", Market.turnover(s),
                    "isshh", "sh".equals(s.market), "isszh", "sz".equals(s.market), "status", "", "time", time(s));
            day(data, today);
            Stock.Quote quote = MarketService.quote(s);
            for (int level = 1; level <= quote.getAskBidListCount(); level++) {
                Stock.AskBid book = quote.getAskBidList(level - 1);
                data.put("s" + level, book.getAsk());
                data.put("sv" + level, book.getAskVolume());
                data.put("b" + level, book.getBid());
                data.put("bv" + level, book.getBidVolume());
            }
            return Json.map("refresh", true, "data", data);
        });
        server.route("/market/index/info", r -> {
            Market.Security s = stock(market, r);
            long pre = s.preClose();
            int[] breadth = Market.breadth(s.members);
            Map<String, Object> data = Json.map("code", s.code, "name", s.name, "preclose", pre, "close", s.close(),
                    "inc", s.close() - pre, "incrate", s.increase(), "rise", breadth[0], "flat", breadth[1],
                    "down", breadth[2], "status", "", "time", time(s));
            day(data, s.today());
            return Json.map("refresh", true, "data", data);
        });
        // A block without bars of its own moves by the mean change of its members and trades
        // what they trade.
        server.route("/market/block/info", r -> {
            Market.Security s = stock(market, r);
            Market.Bar today = s.today();
            int[] breadth = Market.breadth(s.members);
            long pre = s.preClose();
            long close = today != null ? today.close : Math.round(pre * (1 + Market.blockIncrease(s) / 100000.0));
            long vol = 0;
            long amount = 0;
            for (Market.Security m : s.members) {
                if (m.today() != null) {
                    vol += m.today().volume;
                    amount += m.today().amount;
                }
            }
            return Json.map("refresh", true, "data", Json.map("code", s.code, "name", s.name,
                    "preclose", yuan(pre), "close", yuan(close),
                    "open", yuan(today != null ? today.open : pre), "high", yuan(today != null ? today.high : Math.max(pre, close)),
                    "low", yuan(today != null ? today.low : Math.min(pre, close)),
                    "vol", today != null ? today.volume : vol, "amount", today != null ? today.amount : amount,
                    "rise", breadth[0], "down", breadth[2], "status", "", "time", time(s.members.isEmpty() ? s : s.members.get(0))));
        });
        server.route("/market/future/info", r -> {
            Market.Security s = stock(market, r);
            long pre = s.preClose();
            Map<String, Object> data = Json.map("code", s.code, "name", s.name, "instrument_id", s.code,
                    "preclose", pre, "presettle", pre, "close", s.close(), "settle", s.close(),
                    "inc", s.close() - pre, "incrate", s.increase(), "status", "", "time", time(s));
            day(data, s.today());
            return Json.map("refresh", true, "data", data);
        });
        server.route("/market/fuquan", r -> {
            stock(market, r);
            return Json.ok(new ArrayList<>());
        });
    }

    /** open, high, low, volume and amount of today's bar (x1000 prices). */
    private static void day(Map<String, Object> data, Market.Bar today) {
        if (today != null) {
            data.put("open", today.open);
            data.put("high", today.high);
            data.put("low", today.low);
            data.put("vol", today.volume);
            data.put("amount", today.amount);
        }
    }

    /** time of the last minute bar (yyyyMMddHHmm), else of the last day. */
    private static long time(Market.Security s) {
        if (!s.minutes.isEmpty()) {
            return s.minutes.get(s.minutes.size() - 1).time;
        }
        return s.today() == null ? 0 : s.today().time;
    }

    private static String yuan(long price) {
        return String.format(java.util.Locale.ROOT, "%.2f", price / 1000.0);
    }

    /** Company data of a stock: what the seed files hold (news, reports, f10.json); the other datasets answer "no data". */
    static void registerF10(StandInServer server, Path dataDir) throws IOException {
        Market market = server.market;
        List<Map<String, String>> news = Market.csv(dataDir.resolve("news.csv"));
        List<Map<String, String>> reports = Market.csv(dataDir.resolve("reports.csv"));
        List<Map<String, String>> company = Market.csv(dataDir.resolve("shares.csv"));
        List<Map<String, String>> members = Market.csv(dataDir.resolve("members.csv"));
        // business, issue volume and price and listing date from shares.csv; concept: the concept blocks that hold the stock
        server.route("/f10/company/base", r -> {
            Market.Security s = stock(market, r);
            Market.Security sector = market.get(s.sector);
            Map<String, String> c = new java.util.HashMap<>();
            for (Map<String, String> row : company) {
                if (row.get("code").equals(s.code)) {
                    c = row;
                }
            }
            StringBuilder concept = new StringBuilder();
            for (Map<String, String> row : members) {
                if (row.get("code").equals(s.code)) {
                    concept.append(concept.length() == 0 ? "" : "、").append(market.get(row.get("block")).name);
                }
            }
            String area = "sh".equals(s.market) ? "上海" : "sz".equals(s.market) ? "深圳" : "bj".equals(s.market) ? "北京" : "";
            return Json.map("version", "1", "refresh", true, "fname", s.name, "industry", sector == null ? "" : sector.name,
                    "business", c.getOrDefault("business", ""), "concept", concept.toString(), "area", area,
                    "publish_vol", c.getOrDefault("publish_vol", ""), "publish_price", c.getOrDefault("publish_price", ""),
                    "created", c.getOrDefault("created", ""));
        });
        server.route("/f10/news", r -> {
            Market.Security s = stock(market, r);
            List<Object> data = new ArrayList<>();
            for (int i = news.size() - 1; i >= 0; i--) {
                Map<String, String> n = news.get(i);
                if (n.get("code").equals(s.code)) {
                    data.add(Json.map("title", n.get("title"), "content", n.get("content"), "date", n.get("pub_date"),
                            "from", n.get("source")));
                }
            }
            return Json.map("version", "1", "refresh", true, "data", data);
        });
        server.route("/f10/analyze/reports", r -> {
            Market.Security s = stock(market, r);
            List<Object> data = new ArrayList<>();
            for (int i = reports.size() - 1; i >= 0; i--) {
                Map<String, String> p = reports.get(i);
                if (p.get("security_code").equals(s.code)) {
                    data.add(Json.map("title", p.get("title"), "date", p.get("pub_date"), "point", p.get("rating"),
                            "resource", p.get("company")));
                }
            }
            return Json.map("version", "1", "refresh", true, "data", data);
        });
        // no company events are recorded in the seed data
        server.route("/f10/events", r -> {
            stock(market, r);
            return Json.map("version", "1", "refresh", true, "Data", new ArrayList<>());
        });
        // business, bonuses, holders and trading data: the stock's rows in f10.json
        JsonObject seeded = JsonParser.parseString(Files.readString(dataDir.resolve("f10.json"))).getAsJsonObject();
        for (String dataset : new String[]{"company/business", "company/bonus", "holder/structure", "holder/bigten",
                "holder/institutional", "holder/executives", "trade/winners", "trade/block"}) {
            server.route("/f10/" + dataset, r -> {
                JsonObject rows = seeded.getAsJsonObject(stock(market, r).code);
                if (rows == null || !rows.has(dataset)) {
                    throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "暂无该数据");
                }
                JsonObject answer = rows.getAsJsonObject(dataset).deepCopy();
                answer.addProperty("version", "1");
                answer.addProperty("refresh", true);
                return answer;
            });
        }
        for (String dataset : new String[]{"analyze/resf",
                "analyze/perv", "analyze/per", "analyze/ivper", "finance/roe", "finance/dra", "finance/grm",
                "finance/npgr", "finance/index", "finance/eps"}) {
            server.route("/f10/" + dataset, r -> {
                stock(market, r);
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "暂无该数据");
            });
        }
    }

    private static Market.Security stock(Market market, Request r) throws StandInServer.ApiError {
        Market.Security s = market.get(r.require("code"));
        if (s == null) {
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "代码不存在");
        }
        return s;
    }

    private static Map<String, Object> report(Map<String, String> p) {
        return Json.map("title", p.get("title"), "company", p.get("company"), "author", p.get("author"),
                "rating", p.get("rating"), "industry_name", p.get("industry_name"), "digest", p.get("digest"),
                "pub_date", p.get("pub_date"), "security_code", p.get("security_code"),
                "security_name", p.get("security_name"));
    }

    private static Map<String, Object> news(Map<String, String> n) {
        return Json.map("id", Long.parseLong(n.get("id")), "code", n.get("code"), "code_name", n.get("code_name"),
                "title", n.get("title"), "digest", n.get("digest"), "content", n.get("content"), "source", n.get("source"),
                "pub_date", n.get("pub_date"), "created_at", n.get("pub_date"), "status", 1, "type", "news");
    }
}
