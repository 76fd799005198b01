/*
 * Calls ZljApi, MyStockApi and RoomMessageApi against a StandInServer started once for the class.
 * Verification codes are read back from server.accounts in place of SMS. Each test signs up a
 * fresh phone number so the tests share the server without clashing. Refusals are checked by the
 * error code at the start of the ChartException message.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.chart.Constants;
import app.error.ChartException;

import com.syvenex.zlj.model.GroupAddObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.RoomMessageListCountObject;
import com.syvenex.zlj.model.StockActionObject;
import com.syvenex.zlj.model.TokenIdObject;
import com.syvenex.zlj.model.UserInfoByTokenObject;
import com.syvenex.zlj.model.UserSigninList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Sign-up, password and SMS login with their refusals, a watch-list change read back and a room
 * message posted and read back, through the app's client classes against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private static StandInServer server;
    /**
     * Static and shared by all tests, so newPhone never repeats a number within a run.
     */
    private static int nextPhone = 1000;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static String newPhone() {
        return "1390000" + (nextPhone++);
    }

    private static String signUp(String phone, String password) throws ChartException {
        assertTrue(ZljApi.INSTANCE.sendVerificationCode(false, phone));
        // The server's last register code for this phone is what the user would have received.
        UserSigninList user = ZljApi.INSTANCE.signUp(phone, password, server.accounts.lastCode("register", phone));
        return user.token.token;
    }

    private static void assertRefused(String code, Runnable call) {
        try {
            call.run();
            // fail throws AssertionError, which is not a RuntimeException, so a call that succeeds
            // is not caught below.
            fail("not refused");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ChartException);
            // Messages are expected to start with the code and then "::"; the message is also
            // passed as the assertion text, so a mismatch shows it.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith(code + "::"));
        }
    }

    private interface Call {
        void run() throws ChartException;
    }

    /**
     * Lets a call that throws the checked ChartException be passed as a Runnable; the exception
     * becomes the cause that assertRefused inspects.
     */
    private static Runnable unchecked(Call call) {
        return () -> {
            try {
                call.run();
            } catch (ChartException e) {
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    public void passwordLoginAfterSignUpAndItsRefusals() throws Exception {
        String phone = newPhone();
        signUp(phone, "secret1");

        UserSigninList login = ZljApi.INSTANCE.loginByPassword(phone, "secret1");
        UserInfoByTokenObject.InfoBean info = ZljApi.INSTANCE.getUserInfo(login.token.token);
        assertEquals(phone, info.phone);
        assertEquals(login.info.id, info.id);

        // A wrong password, an unknown phone, and a second register code for a phone already
        // signed up each have their own code.
        assertRefused("400002", unchecked(() -> ZljApi.INSTANCE.loginByPassword(phone, "secret2")));
        assertRefused("400006", unchecked(() -> ZljApi.INSTANCE.loginByPassword(newPhone(), "secret1")));
        assertRefused("400005", unchecked(() -> ZljApi.INSTANCE.sendVerificationCode(false, phone)));
    }

    @Test
    public void smsLoginMakesTheUserAndRefusesAWrongCode() throws Exception {
        String phone = newPhone();
        assertTrue(ZljApi.INSTANCE.checkPhoneIdentity(phone));
        String code = server.accounts.lastCode("login", phone);
        // Always different from the real code, whatever the server sent.
        String wrong = code.equals("000000") ? "000001" : "000000";

        assertRefused("400004", unchecked(() -> ZljApi.INSTANCE.loginByCode(phone, wrong)));
        TokenIdObject token = ZljApi.INSTANCE.loginByCode(phone, code);
        UserInfoByTokenObject.InfoBean info = ZljApi.INSTANCE.getUserInfo(token.getToken());
        assertEquals(phone, info.phone);
        // The new user's created_at starts with today in year-month-day form.
        assertTrue(info.created_at.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // a code serves once
        assertRefused("400004", unchecked(() -> ZljApi.INSTANCE.loginByCode(phone, code)));
        // An unknown token is refused with its own code.
        assertRefused("20003", unchecked(() -> ZljApi.INSTANCE.getUserInfo("no-such-token")));
    }

    @Test
    public void watchListChangeIsReadBack() throws Exception {
        String token = signUp(newPhone(), "secret1");
        // Set as the logged-in token, as after a login, before the client calls.
        Constants.teacherPermissionsCache = token;

        StockActionObject.DataEntity added = MyStockApi.modifyStock(token, 0, "sh600000", "add", 0, null);
        MyStockApi.stockAction(token, 0, "add", "sz000001,sh600519", null);
        // Syncing from the version returned by the first add still returns all three codes, with
        // the batch's first code first.
        List<String> codes = MyStockApi.syncStocks(0, added.getVersion()).getData();
        assertEquals(3, codes.size());
        assertEquals("sz000001", codes.get(0));
        assertTrue(codes.contains("sh600000"));

        MyStockApi.multiModifyStocks(token, 0, "del", "sh600000", null);
        // Version 0 asks for the whole list.
        assertTrue(!MyStockApi.syncStocks(0, 0).getData().contains("sh600000"));

        GroupAddObject.DataEntity group = MyStockApi.createGroup(token, "银行");
        MyStockApi.fullCreateStocks(token, group.getInfo().getId(), "sh601398,sh601288", null);
        // Two groups once one has been created.
        assertEquals(2, MyStockApi.syncGroups(token, 0).getData().size());
        assertEquals(2, MyStockApi.syncStocks(group.getInfo().getId(), 0).getData().size());
        // Asking with the version returned by createGroup gets no refresh, since nothing changed
        // after it.
        assertNotEquals(1, MyStockApi.syncGroups(token, group.getVersion()).getRefresh());
    }

    @Test
    public void roomMessageIsPostedAndReadBack() throws Exception {
        String token = signUp(newPhone(), "secret1");
        Constants.teacherPermissionsCache = token;
        long teacherId = 1371765374235354L;
        String messageToken = RoomMessageApi.fetchMessageToken(teacherId, token);
        assertNotNull(messageToken);

        RoomMessage sent = RoomMessageApi.sendPublicMessage(messageToken, 1001, "今天关注银行板块", teacherId);
        RoomMessageListCountObject.DataEntity news = RoomMessageApi.fetchNewsMessages(messageToken, 1001, false, teacherId, "");

        // The sent message comes first in the news list.
        assertEquals(sent.getId(), news.getList().get(0).getId());
        assertEquals("今天关注银行板块", news.getList().get(0).getContent());
    }
}
