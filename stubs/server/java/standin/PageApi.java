// Stand-in server (not part of the app): the web pages the app opens (app.api.F10UrlConfig and the
// sign-in, pay and protocol pages), plain HTML built from the same data as the API; and the
// encyclopedia search of app.api.ArticleApi.
package standin;

import app.api.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PageApi {
    private PageApi() {
    }

    static void register(StandInServer server, List<Map<String, String>> baike) {
        Market market = server.market;
        Content content = server.content;
        Accounts accounts = server.accounts;

        server.route("/baike/search", r -> {
            int size = Math.max(1, r.getInt("size", 20));
            int page = Math.max(1, r.getInt("page", 1));
            List<Object> results = new ArrayList<>();
            for (int i = baike.size() - 1 - (page - 1) * size; i >= 0 && results.size() < size; i--) {
                Map<String, String> a = baike.get(i);
                results.add(Json.map("id", a.get("id"), "title", a.get("title"), "description", a.get("description"),
                        "keywords", a.get("keywords").replace('|', ','), "author", a.get("author"),
                        "image", "img/baike_" + a.get("id") + ".png", "createDate", a.get("createDate"),
                        "updateDate", a.get("createDate"), "clicksum", content.stats("baike", Long.parseLong(a.get("id")), 0).get("views"),
                        "createBy", Json.map("nickname", a.get("author"), "realname", a.get("author"),
                                "username", a.get("author"), "portrait", "img/author_" + a.get("author").hashCode() + ".png")));
            }
            return Json.map("page", page, "results", results);
        });
        server.route("/page/baike", r -> {
            for (Map<String, String> a : baike) {
                if (a.get("id").equals(r.get("id"))) {
                    content.count("baike", Long.parseLong(a.get("id")), 0, "views");
                    return html(r, a.get("title"), "<p class=muted>" + esc(a.get("author")) + " " + esc(a.get("createDate"))
                            + "</p><p>" + esc(a.get("content")) + "</p>");
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "词条不存在");
        });

        // ---- F10 pages of one stock ----
        for (String kind : new String[]{"general", "financial", "information", "jiankuang", "saolei"}) {
            server.route("/page/f10/" + kind, r -> {
                Market.Security s = market.get(r.get("code"));
                if (s == null) {
                    throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "代码不存在");
                }
                return html(r, s.name + " " + s.code, f10(market, s, kind));
            });
        }

        // ---- market tools ----
        server.route("/page/tool/platecycle", r -> {
            List<Market.Security> blocks = market.ofType("sector");
            blocks.sort((a, b) -> Integer.compare(Market.blockIncrease(b), Market.blockIncrease(a)));
            StringBuilder body = new StringBuilder("<table><tr><th>板块</th><th>涨幅</th><th>领涨</th></tr>");
            for (Market.Security b : blocks) {
                Market.Security leader = Market.leader(b);
                body.append(row(b.name, pct(Market.blockIncrease(b)), leader == null ? "" : leader.name + " " + pct(leader.increase())));
            }
            return html(r, "板块涨幅", body.append("</table>").toString());
        });
        server.route("/page/tool/leadingdragon", r -> {
            StringBuilder body = new StringBuilder("<table><tr><th>板块</th><th>龙头</th><th>涨幅</th><th>领涨天数</th></tr>");
            for (Market.Security b : market.ofType("sector")) {
                Market.Security leader = Market.leader(b);
                if (leader != null) {
                    body.append(row(b.name, leader.name, pct(leader.increase()),
                            String.valueOf(Market.leaderCounts(b).getOrDefault(leader.code, 0))));
                }
            }
            return html(r, "板块龙头", body.append("</table>").toString());
        });
        server.route("/page/tool/capitaldragon", r -> rankingPage(r, market, "成交额排行", "amount"));
        server.route("/page/tool/performancedragon", r -> rankingPage(r, market, "量比排行", "qtrate"));
        server.route("/page/tool/dragontiger", r -> {
            StringBuilder body = new StringBuilder("<h3>涨幅前十</h3><table>");
            for (Market.Security s : market.ranking("increase", false, 0, 10)) {
                body.append(row(s.name, s.code, pct(s.increase()), amount(s)));
            }
            body.append("</table><h3>跌幅前十</h3><table>");
            for (Market.Security s : market.ranking("increase", true, 0, 10)) {
                body.append(row(s.name, s.code, pct(s.increase()), amount(s)));
            }
            return html(r, "龙虎榜", body.append("</table>").toString());
        });
        // TD setup: nine closes in a row above (or below) the close four days before.
        server.route("/page/tool/nineturn", r -> {
            StringBuilder body = new StringBuilder("<table><tr><th>股票</th><th>信号</th><th>收盘</th></tr>");
            int found = 0;
            for (Market.Security s : market.ofType("stock")) {
                int count = 0;
                int n = s.days.size();
                for (int i = n - 1; i >= 4 && count < 9; i--) {
                    if (s.days.get(i).close < s.days.get(i - 4).close) {
                        count++;
                    } else {
                        break;
                    }
                }
                int up = 0;
                for (int i = n - 1; i >= 4 && up < 9; i--) {
                    if (s.days.get(i).close > s.days.get(i - 4).close) {
                        up++;
                    } else {
                        break;
                    }
                }
                if (count >= 9 || up >= 9) {
                    body.append(row(s.name, count >= 9 ? "九转买点" : "九转卖点", price(s.close())));
                    found++;
                }
            }
            if (found == 0) {
                body.append("<tr><td colspan=3>今日没有出现九转信号的股票</td></tr>");
            }
            return html(r, "九转选股", body.append("</table>").toString());
        });
        for (String tool : new String[]{"jishi", "jzxg", "zzjxxg", "dktdxg", "dljgxg"}) {
            // the rules of these screens are not known to the stand-in: it says so
            server.route("/page/tool/" + tool, r -> html(r, "选股", "<p>该选股条件在本地服务中没有定义，没有可列出的股票。</p>"));
        }
        server.route("/page/tool/currencyindex", r -> {
            StringBuilder body = new StringBuilder("<table><tr><th>指数</th><th>最新</th><th>涨跌幅</th></tr>");
            for (Market.Security s : market.ofType("index")) {
                body.append(row(s.name, price(s.close()), pct(s.increase())));
            }
            return html(r, "指数", body.append("</table>").toString());
        });
        server.route("/page/tool/futuresindex", r -> {
            StringBuilder body = new StringBuilder("<table><tr><th>合约</th><th>最新</th><th>涨跌幅</th></tr>");
            for (Market.Security s : market.ofType("future")) {
                body.append(row(s.name, price(s.close()), pct(s.increase())));
            }
            return html(r, "期货", body.append("</table>").toString());
        });

        // ---- articles, teachers, buying ----
        server.route("/page/article", r -> {
            for (Map<String, String> b : content.blogs) {
                if (b.get("id").equals(r.get("id"))) {
                    content.count("blog", Long.parseLong(b.get("id")), 0, "views");
                    return html(r, b.get("title"), "<p class=muted>" + esc(b.get("created")) + "</p><p>" + esc(b.get("content")) + "</p>");
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "文章不存在");
        });
        server.route("/page/teacher", r -> {
            Map<String, String> t = content.teacher(r.getLong("teacher_id", r.getLong("teacherId", 0)));
            if (t == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            StringBuilder body = new StringBuilder("<p>" + esc(t.get("realname")) + "：" + esc(t.get("intro")) + "</p>");
            body.append("<p>关注人数：").append(content.followers("teacher", Long.parseLong(t.get("id")))).append("</p><ul>");
            for (Map<String, String> b : content.blogs) {
                if (b.get("teacher_id").equals(t.get("id"))) {
                    body.append("<li>").append(esc(b.get("title"))).append("</li>");
                }
            }
            return html(r, t.get("title"), body.append("</ul>").toString());
        });
        // The customer-service page /service/match points to: the user's messages from customer service, read
        // once shown; no agent works here, so it says so.
        server.route("/page/service", r -> {
            Map<String, String> t = content.teacher(r.getLong("teacher_id", 0));
            StringBuilder body = new StringBuilder(t == null ? "" : "<p>服务老师：" + esc(t.get("realname")) + "</p>");
            Accounts.User user = accounts.byToken(r.get("token"));
            if (user != null) {
                for (Map<String, String> m : content.serviceMessages(user)) {
                    body.append("<p>").append(esc(m.get("content"))).append(" <span class=muted>").append(esc(m.get("created")))
                            .append("</span></p>");
                }
                user.serviceRead = true;
            }
            return html(r, "在线客服", body + "<p class=muted>本地服务没有客服在线，消息不会有人回复。</p>");
        });
        server.route("/page/reward", r -> {
            Map<String, String> t = content.teacher(r.getLong("teacher_id", 0));
            if (t == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            StringBuilder body = new StringBuilder(payWays());
            for (Map<String, String> sku : content.skus) {
                if ("打赏".equals(sku.get("product_title"))) {
                    body.append("<p><button onclick=\"jsInterface.dashang(").append(t.get("id")).append(", ").append(sku.get("id"))
                            .append(", payWay(), '").append(esc(r.get("confirm"))).append("')\">").append(esc(sku.get("title")))
                            .append(" ¥").append(sku.get("current_price")).append("</button></p>");
                }
            }
            return html(r, "打赏 " + t.get("title"), body.append("<p class=muted>本地服务不接入支付，打赏不会扣款。</p>").toString());
        });
        server.route("/page/norms", r -> {
            Map<String, String> sku = content.sku(r.getLong("sku_id", 0));
            if (sku == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "商品不存在");
            }
            StringBuilder body = new StringBuilder("<table>" + row("规格", "原价", "现价", "时长", ""));
            for (Map<String, String> s : content.skus) {
                if (s.get("product_id").equals(sku.get("product_id")) && !"试用".equals(s.get("title"))) {
                    body.append(row(s.get("title"), s.get("origin_price"), s.get("current_price"), s.get("value") + " 天").replace("</tr>",
                            "<td><button onclick=\"jsInterface.goToBuySingle(" + s.get("teacher_id") + ", " + s.get("id")
                                    + ", payWay())\">购买</button></td></tr>"));
                }
            }
            return html(r, sku.get("product_title"), body.append("</table>").append(payWays()).toString());
        });
        server.route("/partner/pay", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            Map<String, String> t = content.teacher(r.getLong("teacherid", 0));
            if (t == null || user == null) {
                return html(r, "购买", t == null ? "<p>老师不存在</p>" : "<p>请先登录</p>");
            }
            // the teacher's plans to renew (goToBuyV2 would ask for the partner again and come back here)
            StringBuilder body = new StringBuilder("<p>" + esc(t.get("title")) + "</p><table>" + row("规格", "原价", "现价", "时长", ""));
            for (Map<String, String> s : content.skus) {
                if (s.get("teacher_id").equals(t.get("id")) && !"试用".equals(s.get("title"))) {
                    body.append(row(s.get("product_title") + " " + s.get("title"), s.get("origin_price"), s.get("current_price"),
                            s.get("value") + " 天").replace("</tr>", "<td><button onclick=\"jsInterface.goToBuySingle(" + t.get("id")
                            + ", " + s.get("id") + ", payWay())\">购买</button></td></tr>"));
                }
            }
            return html(r, "购买", body.append("</table>").append(payWays())
                    .append("<p class=muted>本地服务的订单不会自动变为已支付。</p>").toString());
        });
        // intraday live: the newest messages of every room's live area
        server.route("/page/live", r -> {
            StringBuilder body = new StringBuilder();
            for (Rooms.Room room : server.rooms.rooms.values()) {
                body.append("<h3>").append(esc(room.title)).append("</h3><ul>");
                List<Rooms.Message> messages = server.rooms.list(room, "live", "", 0, 0, 0);
                for (int i = 0; i < messages.size() && i < 5; i++) {
                    body.append("<li>").append(esc(messages.get(i).username)).append("：").append(esc(messages.get(i).content))
                            .append(" <span class=muted>").append(esc(messages.get(i).created)).append("</span></li>");
                }
                if (messages.isEmpty()) {
                    body.append("<li class=muted>暂无消息</li>");
                }
                body.append("</ul>");
            }
            return html(r, "盘中直播", body.toString());
        });
        server.route("/page/notes", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            if (user == null) {
                return html(r, "投资笔记", "<p>请先登录</p>");
            }
            List<Map<String, Object>> notes = content.notes(user.id);
            // from a stock's page: that stock's notes
            notes.removeIf(n -> !r.get("code").isEmpty() && !r.get("code").toLowerCase().equals(n.get("code")));
            if (notes.isEmpty()) {
                return html(r, "投资笔记", "<p>" + esc(user.nickname) + " 还没有笔记。</p>");
            }
            StringBuilder body = new StringBuilder("<table><tr><th>股票</th><th>买入</th><th>卖出</th><th>理由</th></tr>");
            for (Map<String, Object> n : notes) {
                body.append(row(n.get("title") + " " + n.get("code"), n.get("buy_price") + " " + n.get("buy_time"),
                        n.get("sale_price") + " " + n.get("sale_time"), String.valueOf(n.get("buy_note"))));
            }
            return html(r, "投资笔记", body.append("</table>").toString());
        });
        for (String[] text : new String[][]{
                {"contract", "服务协议", "本协议约定用户使用本应用服务的权利与义务。"},
                {"testcontract", "风险测评", "请如实作答，测评结果用于评估您的风险承受能力。"},
                {"usernotice", "用户须知", "投资有风险，入市需谨慎。本应用内容仅供参考，不构成投资建议。"},
                {"information", "信息服务说明", "本应用提供的行情与资讯仅供学习交流。"}}) {
            server.route("/page/text/" + text[0], r -> html(r, text[1], "<p>" + text[2] + "</p>"
                    + ("information".equals(text[0]) || "testcontract".equals(text[0]) ? RISK_FORM.replace("TOKEN", esc(r.get("token"))) : "")));
        }
        // The risk assessment of the information and 风险测评 pages: the answers' scores give the level, kept for the user.
        server.route("/page/ceping", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            int score = r.getInt("q1", 1) + r.getInt("q2", 1) + r.getInt("q3", 1);
            user.riskRate = score <= 4 ? "保守型" : score <= 6 ? "稳健型" : "积极型";
            return html(r, "风险测评", "<p>测评完成，您的风险承受能力：" + user.riskRate + "</p>");
        });

        server.route("/user/app/protocol", r -> html(r, "用户协议与隐私政策",
                "<p>本应用在本机运行，账号、自选股与留言只保存在本地服务中，不会发送给第三方。</p>"));
        server.route("/public/teacher.html", r -> {
            Map<String, String> t = content.teacher(r.getLong("teacherId", 0));
            if (t == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            StringBuilder body = new StringBuilder("<p>" + esc(t.get("intro")) + "</p><ul>");
            for (Map<String, String> sku : content.skus) {
                if (sku.get("teacher_id").equals(t.get("id"))) {
                    body.append("<li>").append(esc(sku.get("product_title") + " " + sku.get("title") + " ¥" + sku.get("current_price")))
                            .append("</li>");
                }
            }
            return html(r, t.get("title"), body.append("</ul>").toString());
        });
        // the stock-picking page: the trend list of PickApi
        server.route("/xuangu/choice", r -> {
            StringBuilder body = new StringBuilder("<p>短线（5日均线）与中线（20日均线）同时向上的股票</p><table>");
            for (Market.Security s : market.ofType("stock")) {
                if (PickApi.above(s, 5) == 1 && PickApi.above(s, 20) == 1) {
                    body.append(row(s.name, s.code, price(s.close()), pct(s.increase())));
                }
            }
            return html(r, "趋势选股", body.append("</table>").toString());
        });
        // Sign-in through these platforms needs their SDKs, which the stand-in cannot reach.
        for (String platform : new String[]{"qq", "weibo", "finance", "hexun"}) {
            server.route("/login/oauth/" + platform, r -> html(r, "第三方登录", "<p>本地服务不支持该登录方式，请使用手机号登录。</p>"));
        }

        // ---- third-party sign-in page (ThirdLoginActivity; its UserObject reads the nickname as username) ----
        server.route("/login/oauth/bind/query", r -> {
            String platform = r.require("platform");
            String uid = r.require("uid");
            Accounts.User user = accounts.byOauth(platform, uid, r.get("nickname"), r.get("mAvatar"));
            String token = accounts.issueToken(user);
            Map<String, Object> logon = Json.map("code", 200, "info", "",
                    "data", Json.map("token", token, "info", Json.map("id", user.id, "avatar", user.avatar,
                            "username", user.nickname, "phone", user.phone == null ? "" : user.phone,
                            "account", user.username)));
            return new StandInServer.Raw("text/html; charset=utf-8",
                    ("<html><body>oauth(" + Json.GSON.toJson(logon) + ");</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Object rankingPage(Request r, Market market, String title, String figure) {
        StringBuilder body = new StringBuilder("<table><tr><th>股票</th><th>代码</th><th>涨跌幅</th><th>成交额</th></tr>");
        for (Market.Security s : market.ranking(figure, false, 0, 20)) {
            body.append(row(s.name, s.code, pct(s.increase()), amount(s)));
        }
        return html(r, title, body.append("</table>").toString());
    }

    private static String f10(Market market, Market.Security s, String kind) {
        StringBuilder body = new StringBuilder("<table>");
        Market.Security sector = market.get(s.sector);
        int n = s.days.size();
        if ("financial".equals(kind)) {
            // the seed holds no statements: the company's size from its shares and close
            body.append(row("总股本", s.shares + " 股")).append(row("总市值",
                    String.format(Locale.ROOT, "%.2f亿", s.shares * (s.close() / 1000.0) / 1e8)));
            return body.append("</table><p>本地服务没有财务报表数据。</p>").toString();
        }
        if ("jiankuang".equals(kind)) {
            body.append(row("名称", s.name)).append(row("代码", s.code)).append(row("交易所", "sh".equals(s.market)
                    ? "上海证券交易所" : "sz".equals(s.market) ? "深圳证券交易所" : "北京证券交易所"))
                    .append(row("所属板块", sector == null ? "" : sector.name)).append(row("总股本", s.shares + " 股"));
            return body.append("</table>").toString();
        }
        if ("saolei".equals(kind)) {
            // risk points read from the bars of the last 20 days
            double rate = s.code.startsWith("sz300") || s.code.startsWith("sh688") ? 0.2 : 0.1;
            int limitDown = 0;
            for (int i = Math.max(1, n - 20); i < n; i++) {
                if (s.days.get(i).close <= Math.round(s.days.get(i - 1).close * (1 - rate) / 10.0) * 10) {
                    limitDown++;
                }
            }
            long base = n > 20 ? s.days.get(n - 21).close : n > 0 ? s.days.get(0).open : 0;
            body.append(row("风险警示(ST)", s.name.contains("ST") ? "是" : "否")).append(row("近20日跌停", limitDown + " 天"))
                    .append(row("近20日涨跌幅", base == 0 ? "" : pct((int) Math.round((s.close() - base) * 100000.0 / base))))
                    .append(row("换手率", String.format(Locale.ROOT, "%.2f%%", Market.turnover(s) / 1e7)));
            return body.append("</table>").toString();
        }
        body.append(row("最新价", price(s.close()))).append(row("涨跌幅", pct(s.increase())))
                .append(row("昨收", price(s.preClose())));
        Market.Bar today = s.today();
        if (today != null) {
            body.append(row("今开", price(today.open))).append(row("最高", price(today.high))).append(row("最低", price(today.low)))
                    .append(row("成交量", String.valueOf(today.volume))).append(row("成交额", amount(s)));
        }
        if (sector != null) {
            body.append(row("所属板块", sector.name + " " + pct(Market.blockIncrease(sector))));
        }
        if (s.shares > 0) {
            body.append(row("总股本", s.shares + " 股")).append(row("换手率", String.format(Locale.ROOT, "%.2f%%", Market.turnover(s) / 1e7)));
        }
        body.append("</table>");
        if ("information".equals(kind)) {
            body.append("<h3>近五日</h3><table><tr><th>日期</th><th>收盘</th><th>成交量</th></tr>");
            for (int i = Math.max(0, n - 5); i < n; i++) {
                Market.Bar d = s.days.get(i);
                body.append(row(String.valueOf(d.time), price(d.close), String.valueOf(d.volume)));
            }
            body.append("</table>");
        }
        return body.toString();
    }

    private static final String RISK_FORM = "<h3>风险测评</h3><form action=\"/page/ceping\">"
            + "<input type=hidden name=token value=\"TOKEN\"><p>1. 您的投资经验</p>"
            + "<label><input type=radio name=q1 value=1 checked>一年以内</label> <label><input type=radio name=q1 value=3>一年以上</label>"
            + "<p>2. 可承受的最大亏损</p><label><input type=radio name=q2 value=1 checked>10%以内</label> "
            + "<label><input type=radio name=q2 value=3>30%以上</label><p>3. 投资期限</p><label><input type=radio name=q3 value=1 checked>一年以内</label> "
            + "<label><input type=radio name=q3 value=3>三年以上</label><p><button type=submit>提交测评</button></p></form>";

    /** The pay-way choice of the buying pages, read by their buttons' payWay(). */
    private static String payWays() {
        return "<p><label><input type=radio name=pay value=ali checked>支付宝</label> <label><input type=radio name=pay value=wx>微信</label></p>"
                + "<script>function payWay(){return document.querySelector('input[name=pay]:checked').value;}</script>";
    }

    static StandInServer.Raw html(Request r, String title, String body) {
        boolean black = "black".equals(r.get("theme"));
        String page = "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;"
                + (black ? "background:#111;color:#ddd" : "background:#fff;color:#222")
                + "}td,th{padding:4px 8px;text-align:left}.muted{color:#888}</style></head><body><h2>" + esc(title)
                + "</h2>" + body + "<p class=muted>" + esc(ServerConfig.BASE_URL) + "</p></body></html>";
        return new StandInServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String row(String... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(esc(cell)).append("</td>");
        }
        return row.append("</tr>").toString();
    }

    static String price(long x1000) {
        return String.format(Locale.ROOT, "%.2f", x1000 / 1000.0);
    }

    static String pct(int x1000) {
        return String.format(Locale.ROOT, "%+.2f%%", x1000 / 1000.0);
    }

    private static String amount(Market.Security s) {
        Market.Bar today = s.today();
        return today == null ? "" : String.format(Locale.ROOT, "%.2f亿", today.amount / 1e8);
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
