package stock;

import static org.junit.Assert.assertEquals;

import app.api.ServerConfig;
import app.api.StockRepository;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Market data over the app's gRPC channel as the start's service builds it from the server list:
 * the app's name resolver hands the channel every listed address, and the calls reach the one that
 * answers when another is down.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDataOverGrpcTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void quotesComeFromTheListedServerThatAnswers() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        StockRepository.INSTANCE.initChannel(Arrays.asList(new InetSocketAddress(ServerConfig.HOST, closedPort),
                new InetSocketAddress(ServerConfig.HOST, ServerConfig.GRPC_PORT)));

        List<Stock.Quote> quotes = StockRepository.INSTANCE.getQuotesByCodes(Arrays.asList("sh600000", "sz000001"));

        assertEquals("浦发银行", quotes.get(0).getName());
        assertEquals("平安银行", quotes.get(1).getName());
    }
}
