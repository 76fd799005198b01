// Stand-in server (not part of the app): users, passwords, login tokens and SMS codes.
package standin;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Passwords are kept as salted PBKDF2 hashes. SMS codes are not sent anywhere: the server keeps the
 * code it made, prints it, and lastCode gives it to tests. A code lives five minutes, one per phone
 * and purpose; a new one can be asked for after a minute.
 */
public final class Accounts {
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    static final long CODE_RESEND_MS = 60 * 1000;

    static final class User {
        long id;
        String phone;
        String username;
        String nickname;
        String avatar = "";
        String salt;
        String passwordHash;
        String created;
        String updated;
        boolean closed;
        String oauth;
        /** The risk level of the user's assessment (pages /page/text/information and testcontract), null before one. */
        String riskRate;
        /** Whether the user has opened 在线客服 (page /page/service) and so read its messages. */
        boolean serviceRead;
        final Map<String, Integer> settings = new HashMap<>();
    }

    private static final class SmsCode {
        String code;
        long madeAt;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private long nextId = 100001;

    // ---- SMS codes ----

    /** purpose: login, register, forget or bind. */
    public synchronized String sendCode(String purpose, String phone) throws StandInServer.ApiError {
        checkPhone(phone);
        String key = purpose + ":" + phone;
        SmsCode old = codes.get(key);
        long now = System.currentTimeMillis();
        if (old != null && now - old.madeAt < CODE_RESEND_MS) {
            throw new StandInServer.ApiError(StandInServer.TOO_OFTEN, "验证码发送太频繁,请稍后再试");
        }
        SmsCode code = new SmsCode();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.madeAt = now;
        codes.put(key, code);
        StandInServer.log("SMS code for " + phone + " (" + purpose + "): " + code.code);
        return code.code;
    }

    /** The code last made for the phone and purpose, or null (what the SMS would have said). */
    public synchronized String lastCode(String purpose, String phone) {
        SmsCode code = codes.get(purpose + ":" + phone);
        return code == null ? null : code.code;
    }

    synchronized void checkCode(String purpose, String phone, String given, boolean useUp) throws StandInServer.ApiError {
        String key = purpose + ":" + phone;
        SmsCode code = codes.get(key);
        if (code == null || System.currentTimeMillis() - code.madeAt > CODE_LIFETIME_MS) {
            codes.remove(key);
            throw new StandInServer.ApiError(StandInServer.WRONG_CODE, "验证码已过期,请重新获取");
        }
        if (!code.code.equals(given)) {
            throw new StandInServer.ApiError(StandInServer.WRONG_CODE, "验证码错误");
        }
        if (useUp) {
            codes.remove(key);
        }
    }

    // ---- users ----

    synchronized User byPhone(String phone) {
        for (User user : users.values()) {
            if (!user.closed && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user signed in through a third party (platform, its user id), made on first sign-in. */
    synchronized User byOauth(String platform, String uid, String nickname, String avatar) {
        String key = platform + ":" + uid;
        for (User user : users.values()) {
            if (!user.closed && key.equals(user.oauth)) {
                return user;
            }
        }
        User user = new User();
        user.id = nextId++;
        user.oauth = key;
        user.username = platform + "_" + user.id;
        user.nickname = nickname == null || nickname.isEmpty() ? user.username : nickname;
        user.avatar = avatar == null ? "" : avatar;
        user.created = now();
        user.updated = user.created;
        users.put(user.id, user);
        return user;
    }

    synchronized User byId(long id) {
        User user = users.get(id);
        return user == null || user.closed ? null : user;
    }

    synchronized User create(String phone, String password) {
        return create(nextId++, phone, password);
    }

    synchronized User create(long id, String phone, String password) {
        User user = new User();
        user.id = id;
        user.phone = phone;
        user.username = phone;
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        user.created = now();
        user.updated = user.created;
        if (password != null) {
            setPassword(user, password);
        }
        users.put(user.id, user);
        return user;
    }

    void setPassword(User user, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        user.salt = Base64.getEncoder().encodeToString(salt);
        user.passwordHash = hash(password, user.salt);
        user.updated = now();
    }

    boolean passwordMatches(User user, String password) {
        return user.passwordHash != null && user.passwordHash.equals(hash(password, user.salt));
    }

    private static String hash(String password, String salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void close(User user) {
        user.closed = true;
        tokens.values().removeIf(id -> id == user.id);
    }

    // ---- tokens ----

    synchronized String issueToken(User user) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, user.id);
        return token;
    }

    synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** The user of a token, or null when the token is unknown or revoked. */
    synchronized User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(id);
    }

    /** The user of a token; no token answers "must log in", an unknown (expired, revoked, closed) one "login expired". */
    User requireUser(String token) throws StandInServer.ApiError {
        User user = byToken(token);
        if (user == null && token != null && !token.isEmpty()) {
            throw new StandInServer.ApiError(StandInServer.LOGIN_EXPIRED, "登录已失效,请重新登录");
        }
        if (user == null) {
            throw new StandInServer.ApiError(StandInServer.MUST_LOGIN, "请先登录");
        }
        return user;
    }

    synchronized List<User> byIds(List<Long> ids) {
        List<User> list = new ArrayList<>();
        for (Long id : ids) {
            User user = byId(id);
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    static void checkPhone(String phone) throws StandInServer.ApiError {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "手机号格式不正确");
        }
    }

    /** The app's zone: the stand-in writes and reads its dates in China time, whatever the machine's zone is. */
    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(ZONE);
        return format;
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
