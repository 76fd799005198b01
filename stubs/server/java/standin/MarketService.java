// Stand-in server (not part of the app): the gRPC services stock.Reader and stock.LeaderRead,
// answering from Market.
package standin;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;

import stock.LeaderReadGrpc;
import stock.ReaderGrpc;
import stock.Stock;

final class MarketService {

    private MarketService() {
    }

    static Stock.Quote quote(Market.Security s) {
        Market.Bar today = s.today();
        Stock.Quote.Builder quote = Stock.Quote.newBuilder()
                .setCode(s.code)
                .setName(s.name)
                .setPreClose((int) s.preClose())
                .setClose((int) s.close())
                .setIncrease(s.increase())
                .setTotalEquity(s.shares)
                .setCurrency(s.floatShares)
                .setQtRate(Market.volumeRatio(s))
                .setToRate(Market.turnover(s))
                .setInCome((int) s.eps)
                .setPeRate(Market.peRate(s));
        if ("stock".equals(s.type) || "future".equals(s.type)) {
            quote.setUpperLimit((int) Market.limit(s, true)).setLowerLimit((int) Market.limit(s, false));
        }
        if ("future".equals(s.type)) {
            quote.setPreSettle((int) Market.preSettle(s)).setOpenInterest(s.openInterest);
        }
        if (today != null) {
            long[] innerOuter = Market.innerOuter(s);
            quote.setOpen((int) today.open)
                    .setHigh((int) today.high)
                    .setLow((int) today.low)
                    .setVolume(today.volume)
                    .setAmount(today.amount)
                    .setAmplitude(Market.amplitude(s))
                    .setInts(innerOuter[0])
                    .setOuts(innerOuter[1])
                    .setAvgVol((int) Math.min(Integer.MAX_VALUE, Market.avgVolume(s) / 100));
            addBook(quote, s);
        }
        if (!s.members.isEmpty()) {
            int[] breadth = Market.breadth(s.members);
            quote.setUpperNumer(breadth[0]).setEqualNumber(breadth[1]).setLowerNumer(breadth[2]);
        }
        return quote.build();
    }

    /**
     * Five price levels each side of the last price, one tick apart, sized from the volume of the
     * last minutes (there is no order book in the seed data).
     */
    private static void addBook(Stock.Quote.Builder quote, Market.Security s) {
        if (s.minutes.isEmpty() || "index".equals(s.type)) {
            return;
        }
        long close = s.close();
        long tick = "etf".equals(s.type) ? 1 : 10;
        int n = s.minutes.size();
        for (int level = 1; level <= 5; level++) {
            Market.Bar minute = s.minutes.get(Math.max(0, n - level));
            long size = Math.max(100, minute.volume / (level + 1) / 100 * 100);
            quote.addAskBidList(Stock.AskBid.newBuilder()
                    .setAsk((int) (close + tick * level))
                    .setAskVolume(size)
                    .setBid((int) Math.max(0, close - tick * (level - 1)))
                    .setBidVolume(size + 100L * level));
        }
    }

    static Stock.IndexQuote indexQuote(Market.Security s) {
        Stock.Quote q = quote(s);
        int[] breadth = Market.breadth(s.members);
        return Stock.IndexQuote.newBuilder()
                .setCode(q.getCode()).setName(q.getName()).setIncrease(q.getIncrease())
                .setHigh(q.getHigh()).setLow(q.getLow()).setClose(q.getClose())
                .setOpen(q.getOpen()).setPreClose(q.getPreClose())
                .setVolume(q.getVolume()).setAmount(q.getAmount()).setAmplitude(q.getAmplitude())
                .setQtRate(q.getQtRate()).setAvgVol(q.getAvgVol())
                .setUpperNumer(breadth[0]).setEqualNumber(breadth[1]).setLowerNumer(breadth[2])
                .setUps(breadth[0]).setFlats(breadth[1]).setDowns(breadth[2])
                .build();
    }

    static Stock.BaseQuote baseQuote(Market.Security s) {
        Market.Bar today = s.today();
        return Stock.BaseQuote.newBuilder()
                .setCode(s.code)
                .setName(s.name)
                .setClose((int) s.close())
                .setPreClose((int) s.preClose())
                .setVolume(today == null ? 0 : today.volume)
                .setAmount(today == null ? 0 : today.amount)
                .build();
    }

    static Stock.Kline kline(Market.Bar bar) {
        return Stock.Kline.newBuilder()
                .setOpen(bar.open).setHigh(bar.high).setLow(bar.low).setClose(bar.close)
                .setVolume(bar.volume).setAmount(bar.amount).setTime(bar.time)
                .build();
    }

    private static <T> boolean found(Object value, String code, StreamObserver<T> observer) {
        if (value == null) {
            observer.onError(Status.NOT_FOUND.withDescription("代码不存在").asRuntimeException());
            return false;
        }
        return true;
    }

    private static <T> void answer(StreamObserver<T> observer, T value) {
        observer.onNext(value);
        observer.onCompleted();
    }

    static final class Reader extends ReaderGrpc.ReaderImplBase {
        private static final Map<String, String> BLOCK_KINDS = Map.of("bib1", "industry", "bib4", "industry",
                "bibi", "concept", "bib3", "concept", "bib2", "newconcept", "bib5", "newconcept");
        private static final java.util.Set<String> WEIGHTED = java.util.Set.of("bib1", "bibi", "bib2");
        private final Market market;

        Reader(Market market) {
            this.market = market;
        }

        @Override
        public void getQuote(Stock.Code request, StreamObserver<Stock.Quote> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                answer(observer, quote(s));
            }
        }

        @Override
        public void getQuotes(Stock.CodeList request, StreamObserver<Stock.QuoteList> observer) {
            Stock.QuoteList.Builder list = Stock.QuoteList.newBuilder();
            for (String code : request.getListList()) {
                Market.Security s = market.get(code);
                if (s != null) {
                    list.addList(quote(s));
                }
            }
            answer(observer, list.build());
        }

        @Override
        public void getBaseQuote(Stock.Code request, StreamObserver<Stock.BaseQuote> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                answer(observer, baseQuote(s));
            }
        }

        @Override
        public void getBaseQuotes(Stock.CodeList request, StreamObserver<Stock.BaseQuoteList> observer) {
            Stock.BaseQuoteList.Builder list = Stock.BaseQuoteList.newBuilder();
            for (String code : request.getListList()) {
                Market.Security s = market.get(code);
                if (s != null) {
                    list.addList(baseQuote(s));
                }
            }
            answer(observer, list.build());
        }

        @Override
        public void getIndexQuote(Stock.Code request, StreamObserver<Stock.IndexQuote> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                answer(observer, indexQuote(s));
            }
        }

        @Override
        public void getIndexQuotes(Stock.CodeList request, StreamObserver<Stock.IndexQuoteList> observer) {
            Stock.IndexQuoteList.Builder list = Stock.IndexQuoteList.newBuilder();
            for (String code : request.getListList()) {
                Market.Security s = market.get(code);
                if (s != null) {
                    list.addList(indexQuote(s));
                }
            }
            answer(observer, list.build());
        }

        @Override
        public void getIncreases(Stock.IncreaseReq request, StreamObserver<Stock.QuoteList> observer) {
            Stock.QuoteList.Builder list = Stock.QuoteList.newBuilder();
            // The ranking screens read a listed quote's increase in percent x1e6 (StockBangdanActivity
            // divides it by 1e6, the others by 1000 twice), a thousand times a single quote's.
            for (Market.Security s : market.ranking(request.getCode(), request.getIsLower(), request.getStart(), request.getLimit())) {
                list.addList(quote(s).toBuilder().setIncrease(s.increase() * 1000));
            }
            answer(observer, list.build());
        }

        /** Industry blocks (bib1 / bib4), concept blocks (bibi / bib3), new-concept blocks (bib2 / bib5). */
        @Override
        public void getBlockIncrease(Stock.IncreaseReq request, StreamObserver<Stock.BlockIncreaseResp> observer) {
            Stock.BlockIncreaseResp.Builder list = Stock.BlockIncreaseResp.newBuilder();
            String kind = BLOCK_KINDS.get(request.getCode());
            // bib1, bibi, bib2: weighted by float market value (加权); bib4, bib3, bib5: plain mean (算术)
            boolean weighted = WEIGHTED.contains(request.getCode());
            if (kind != null) {
                List<Market.Security> blocks = market.blocks(kind);
                blocks.sort((a, b) -> request.getIsLower()
                        ? Integer.compare(Market.blockIncrease(a, weighted), Market.blockIncrease(b, weighted))
                        : Integer.compare(Market.blockIncrease(b, weighted), Market.blockIncrease(a, weighted)));
                int from = Math.min(Math.max(0, request.getStart()), blocks.size());
                int to = request.getLimit() <= 0 ? blocks.size() : Math.min(blocks.size(), from + request.getLimit());
                for (Market.Security block : blocks.subList(from, to)) {
                    // percent x1e6, as in the rankings above (the sector screens divide it by 1000 twice)
                    Stock.Quote blockQuote = quote(block).toBuilder().setIncrease(Market.blockIncrease(block, weighted) * 1000).build();
                    Stock.BlockIncrease.Builder item = Stock.BlockIncrease.newBuilder().setBlock(blockQuote);
                    Market.Security leader = Market.leader(block);
                    if (leader != null) {
                        item.setStock(baseQuote(leader));
                    }
                    list.addList(item);
                }
            }
            answer(observer, list.build());
        }

        @Override
        public void getStats(Stock.Null request, StreamObserver<Stock.StatsResult> observer) {
            int[] breadth = Market.breadth(market.ofType("stock"));
            Stock.Stats.Builder stats = Stock.Stats.newBuilder()
                    .addUdStats(Stock.StatItem.newBuilder().setName("跌").setNum(breadth[2]))
                    .addUdStats(Stock.StatItem.newBuilder().setName("平").setNum(breadth[1]))
                    .addUdStats(Stock.StatItem.newBuilder().setName("涨").setNum(breadth[0]));
            for (Object[] segment : market.segments()) {
                stats.addSegStats(Stock.StatItem.newBuilder().setName((String) segment[0]).setNum((Integer) segment[1]));
            }
            answer(observer, Stock.StatsResult.newBuilder().setStats(stats).build());
        }

        @Override
        public void getKline(Stock.KlineReq request, StreamObserver<Stock.KlineList> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                Stock.KlineList.Builder list = Stock.KlineList.newBuilder();
                for (Market.Bar bar : market.bars(s, request.getType(), request.getStart(), request.getLimit(), request.getIsLess())) {
                    list.addList(kline(bar));
                }
                answer(observer, list.build());
            }
        }

        /** Today's minute bars after the 09:29 reference bar at the previous close. */
        @Override
        public void getM1KlineWith29(Stock.KlineReq request, StreamObserver<Stock.KlineList> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                Stock.KlineList.Builder list = Stock.KlineList.newBuilder();
                if (request.getStart() <= 0) {
                    list.addList(kline(Market.openingReference(s)));
                }
                for (Market.Bar bar : market.bars(s, "line", request.getStart(), request.getLimit(), false)) {
                    list.addList(kline(bar));
                }
                answer(observer, list.build());
            }
        }

        /**
         * Per minute: v the average price paid so far (an index's, whose amount is in yuan: its closes weighted by
         * volume), w the mean of the closes so far.
         */
        @Override
        public void getYellowKline(Stock.KlineReq request, StreamObserver<Stock.YellowKlineList> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                Stock.YellowKlineList.Builder list = Stock.YellowKlineList.newBuilder();
                long volume = 0;
                long amount = 0;
                long closes = 0;
                int n = 0;
                for (Market.Bar bar : s.minutes) {
                    volume += bar.volume;
                    amount += "index".equals(s.type) ? bar.close * bar.volume / 1000 : bar.amount;
                    closes += bar.close;
                    n++;
                    if (request.getStart() > 0 && bar.time <= request.getStart()) {
                        continue;
                    }
                    list.addList(Stock.YellowKline.newBuilder()
                            .setTime(bar.time)
                            .setV(volume == 0 ? bar.close : Math.round(amount * 1000.0 / volume))
                            .setW(closes / n)
                            .setClose(bar.close)
                            .setVolume(bar.volume));
                }
                answer(observer, list.build());
            }
        }

        @Override
        public void getCodeNameAll(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
            Stock.CodeNameList.Builder list = Stock.CodeNameList.newBuilder();
            for (Market.Security s : market.securities.values()) {
                list.putList(s.code, s.name);
            }
            answer(observer, list.build());
        }

        @Override
        public void getCodeNames(Stock.CodeNameMask request, StreamObserver<Stock.CodeNameList> observer) {
            Stock.CodeNameList.Builder list = Stock.CodeNameList.newBuilder();
            for (String code : request.getListList()) {
                Market.Security s = market.get(code);
                if (s != null) {
                    list.putList(s.code, s.name);
                    list.putMap(s.code, Stock.CodeName.newBuilder().setCode(s.code).setName(s.name).build());
                }
            }
            answer(observer, list.build());
        }

        @Override
        public void getCodeMembers(Stock.Code request, StreamObserver<Stock.CodeList> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                Stock.CodeList.Builder list = Stock.CodeList.newBuilder();
                for (Market.Security m : s.members) {
                    list.addList(m.code);
                }
                answer(observer, list.build());
            }
        }

        /** Stock-index futures (CFFEX). */
        @Override
        public void zJshowList(Stock.Null request, StreamObserver<Stock.BaseQuoteList> observer) {
            Stock.BaseQuoteList.Builder list = Stock.BaseQuoteList.newBuilder();
            for (Market.Security s : market.ofType("future")) {
                if ("zj".equals(s.market)) {
                    list.addList(baseQuote(s));
                }
            }
            answer(observer, list.build());
        }

        /** Every future. */
        @Override
        public void zJshowListAll(Stock.Null request, StreamObserver<Stock.BaseQuoteList> observer) {
            Stock.BaseQuoteList.Builder list = Stock.BaseQuoteList.newBuilder();
            for (Market.Security s : market.ofType("future")) {
                list.addList(baseQuote(s));
            }
            answer(observer, list.build());
        }

        /** The seed data records no splits or dividends. */
        @Override
        public void getSplitsIntro(Stock.Code request, StreamObserver<Stock.SplitListIntro> observer) {
            Market.Security s = market.get(request.getCode());
            if (found(s, request.getCode(), observer)) {
                answer(observer, Stock.SplitListIntro.getDefaultInstance());
            }
        }
    }

    static final class LeaderRead extends LeaderReadGrpc.LeaderReadImplBase {
        private final Market market;

        LeaderRead(Market market) {
            this.market = market;
        }

        @Override
        public void getLeaderCount(Stock.Code request, StreamObserver<Stock.BlockLeaderCount> observer) {
            Market.Security block = market.get(request.getCode());
            if (found(block, request.getCode(), observer)) {
                Stock.BlockLeaderCount.Builder counts = Stock.BlockLeaderCount.newBuilder();
                for (Map.Entry<String, Integer> e : Market.leaderCounts(block).entrySet()) {
                    counts.addData(Stock.LeaderCount.newBuilder().setStock(e.getKey()).setCount(e.getValue()));
                }
                answer(observer, counts.build());
            }
        }
    }
}
