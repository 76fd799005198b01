package stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.api.ServerConfig;
import app.http.MultiAddressFactory;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/**
 * Quotes and bars through the app's gRPC stubs and name resolver, against the stand-in server
 * started here; the expected figures are worked out from the seed bars.
 */
public class MarketDataOverGrpcTest {
    private static StandInServer server;
    private static ManagedChannel channel;
    private static ReaderGrpc.ReaderBlockingStub reader;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
        List<SocketAddress> servers = new ArrayList<>();
        servers.add(new InetSocketAddress(ServerConfig.HOST, ServerConfig.GRPC_PORT));
        channel = ManagedChannelBuilder.forTarget("servers")
                .nameResolverFactory(new MultiAddressFactory(servers))
                .defaultLoadBalancingPolicy("round_robin")
                .usePlaintext()
                .build();
        reader = ReaderGrpc.newBlockingStub(channel);
    }

    @AfterClass
    public static void stop() {
        channel.shutdownNow();
        server.stop();
    }

    /** Seed daily bars of a code: {date, open, high, low, close, volume} with prices x1000. */
    private static List<long[]> dayBars(String code) throws Exception {
        List<long[]> bars = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/daybars.csv"), StandardCharsets.UTF_8)) {
            String[] c = line.split(",");
            if (c[0].equals(code)) {
                bars.add(new long[]{Long.parseLong(c[1]), price(c[2]), price(c[3]), price(c[4]), price(c[5]), Long.parseLong(c[6])});
            }
        }
        return bars;
    }

    private static long price(String text) {
        return Math.round(Double.parseDouble(text) * 1000);
    }

    @Test
    public void quoteIsTheLastDayAgainstTheDayBefore() throws Exception {
        List<long[]> bars = dayBars("sh600000");
        long[] today = bars.get(bars.size() - 1);
        long preClose = bars.get(bars.size() - 2)[4];

        Stock.Quote quote = reader.getQuote(Stock.Code.newBuilder().setCode("sh600000").build());

        assertEquals("浦发银行", quote.getName());
        assertEquals(today[4], quote.getClose());
        assertEquals(preClose, quote.getPreClose());
        assertEquals(today[1], quote.getOpen());
        assertEquals(today[2], quote.getHigh());
        assertEquals(today[3], quote.getLow());
        assertEquals(today[5], quote.getVolume());
        assertEquals(Math.round((today[4] - preClose) * 100000.0 / preClose), quote.getIncrease());
        assertEquals(Math.round(preClose * 1.1 / 10.0) * 10, quote.getUpperLimit());
        assertEquals(5, quote.getAskBidListCount());
        assertTrue(quote.getAskBidList(0).getAsk() > quote.getAskBidList(0).getBid());
    }

    @Test
    public void unknownCodeIsNotFound() {
        try {
            reader.getQuote(Stock.Code.newBuilder().setCode("sh999999").build());
            fail("a quote for an unknown code");
        } catch (StatusRuntimeException e) {
            assertEquals(Status.Code.NOT_FOUND, e.getStatus().getCode());
        }
    }

    @Test
    public void dayBarsAreTheSeedBarsAndWeeksJoinThem() throws Exception {
        List<long[]> bars = dayBars("sz000001");

        Stock.KlineList days = reader.getKline(Stock.KlineReq.newBuilder()
                .setCode("sz000001").setType("day").setLimit(10).setIsLess(true).build());

        assertEquals(10, days.getListCount());
        for (int i = 0; i < 10; i++) {
            long[] seed = bars.get(bars.size() - 10 + i);
            assertEquals(seed[0], days.getList(i).getTime());
            assertEquals(seed[4], days.getList(i).getClose());
        }

        // bars before a time: the 5 days before the last one
        Stock.KlineList earlier = reader.getKline(Stock.KlineReq.newBuilder().setCode("sz000001").setType("day")
                .setStart(bars.get(bars.size() - 1)[0]).setLimit(5).setIsLess(true).build());
        assertEquals(5, earlier.getListCount());
        assertEquals(bars.get(bars.size() - 2)[0], earlier.getList(4).getTime());

        Stock.KlineList weeks = reader.getKline(Stock.KlineReq.newBuilder().setCode("sz000001").setType("week").build());
        Stock.Kline lastWeek = weeks.getList(weeks.getListCount() - 1);
        assertEquals(bars.get(bars.size() - 1)[4], lastWeek.getClose());
        long high = 0;
        for (long[] day : bars) {
            if (day[0] >= 20261214) {
                high = Math.max(high, day[2]);
            }
        }
        assertEquals(high, lastWeek.getHigh());
    }

    @Test
    public void minuteLineStartsAtThePreviousClose() throws Exception {
        List<long[]> bars = dayBars("sh600519");

        Stock.KlineList minutes = reader.getM1KlineWith29(Stock.KlineReq.newBuilder()
                .setCode("sh600519").setType("line").setLimit(240).build());

        assertEquals(bars.get(bars.size() - 2)[4], minutes.getList(0).getClose());
        assertEquals(241, minutes.getListCount());
        assertEquals(bars.get(bars.size() - 1)[4], minutes.getList(240).getClose());
    }

    @Test
    public void rankingIsOrderedByChange() {
        Stock.QuoteList top = reader.getIncreases(Stock.IncreaseReq.newBuilder()
                .setCode("hsincrease").setIsLower(false).setLimit(8).build());
        Stock.QuoteList bottom = reader.getIncreases(Stock.IncreaseReq.newBuilder()
                .setCode("hsincrease").setIsLower(true).setLimit(8).build());

        assertEquals(8, top.getListCount());
        List<Integer> changes = new ArrayList<>();
        for (Stock.Quote q : top.getListList()) {
            changes.add(q.getIncrease());
        }
        List<Integer> sorted = new ArrayList<>(changes);
        sorted.sort(Collections.reverseOrder());
        assertEquals(sorted, changes);
        assertTrue(bottom.getList(0).getIncrease() <= top.getList(7).getIncrease());
    }

    @Test
    public void blocksRankByTheMeanChangeOfTheirStocksAndNameTheirLeader() throws Exception {
        Stock.BlockIncreaseResp blocks = reader.getBlockIncrease(Stock.IncreaseReq.newBuilder()
                .setCode("bib1").setIsLower(false).setLimit(150).build());

        assertTrue(blocks.getListCount() > 1);
        for (int i = 1; i < blocks.getListCount(); i++) {
            assertTrue(blocks.getList(i - 1).getBlock().getIncrease() >= blocks.getList(i).getBlock().getIncrease());
        }
        Stock.BlockIncrease first = blocks.getList(0);
        Stock.CodeList members = reader.getCodeMembers(Stock.Code.newBuilder().setCode(first.getBlock().getCode()).build());
        long sum = 0;
        int best = Integer.MIN_VALUE;
        for (String code : members.getListList()) {
            int change = reader.getQuote(Stock.Code.newBuilder().setCode(code).build()).getIncrease();
            sum += change;
            best = Math.max(best, change);
        }
        assertEquals(sum / members.getListCount() * 1000, first.getBlock().getIncrease());
        assertEquals(best, reader.getQuote(Stock.Code.newBuilder().setCode(first.getStock().getCode()).build()).getIncrease());

        // every day of the seed bars has one leader in the block
        Stock.BlockLeaderCount leaders = LeaderReadGrpc.newBlockingStub(channel)
                .getLeaderCount(Stock.Code.newBuilder().setCode(first.getBlock().getCode()).build());
        int days = 0;
        for (Stock.LeaderCount count : leaders.getDataList()) {
            assertTrue(members.getListList().contains(count.getStock()));
            days += count.getCount();
        }
        assertEquals(dayBars(members.getList(0)).size() - 1, days);
    }

    @Test
    public void marketStatsCountEveryStockOnce() throws Exception {
        Stock.Stats stats = reader.getStats(Stock.Null.getDefaultInstance()).getStats();

        int stocks = 0;
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/stocks.csv"), StandardCharsets.UTF_8)) {
            stocks += line.split(",", -1)[5].equals("stock") ? 1 : 0;
        }
        int updown = 0;
        for (Stock.StatItem item : stats.getUdStatsList()) {
            updown += item.getNum();
        }
        int buckets = 0;
        for (Stock.StatItem item : stats.getSegStatsList()) {
            buckets += item.getNum();
        }
        assertEquals(3, stats.getUdStatsCount());
        assertEquals(stocks, updown);
        assertEquals(stocks, buckets);
    }

    @Test
    public void indexCountsItsRisersAndFallers() throws Exception {
        int risers = 0;
        int fallers = 0;
        int shStocks = 0;
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/stocks.csv"), StandardCharsets.UTF_8)) {
            String[] c = line.split(",", -1);
            if (c[1].equals("sh") && c[5].equals("stock")) {
                shStocks++;
                List<long[]> bars = dayBars(c[0]);
                long change = bars.get(bars.size() - 1)[4] - bars.get(bars.size() - 2)[4];
                risers += change > 0 ? 1 : 0;
                fallers += change < 0 ? 1 : 0;
            }
        }

        Stock.IndexQuote index = reader.getIndexQuote(Stock.Code.newBuilder().setCode("sh000001").build());

        assertEquals(risers, index.getUps());
        assertEquals(fallers, index.getDowns());
        assertEquals(shStocks, index.getUps() + index.getDowns() + index.getFlats());
    }
}
