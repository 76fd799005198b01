/*
 * Static helpers for AES/CBC/PKCS5Padding encryption and decryption, RSA encryption with an
 * embedded public key, SHA-256-based AES key derivation and upper-case hex conversion. The
 * String-level methods turn their arguments into bytes with getBytes, hexToBytes or
 * generateAesKey, call encryptBytes or decryptBytes, and turn the result back into hex or a
 * String. They catch every exception: the decrypt methods then return null, and the encrypt
 * methods return an empty string because bytesToHex maps null to "".
 */
package app.util2;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import app.util.DebugLog;

public class CryptoUtils {
    public static final String TAG = "AESUtils";

    // 解密
    public static String decryptAes(String content, String key) {
        // Any exception from key derivation, hex parsing or the cipher is printed, and the method
        // falls through to return null.
        try {
            byte[] aes = generateAesKey(content.getBytes());
            byte[] contentTmp = decryptBytes(aes, hexToBytes(key), null);
            return new String(contentTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * key is used as raw AES key bytes, so it must be 16, 24 or 32 bytes long or init throws; a
     * non-null iv must be 16 bytes, one AES block. Because of PKCS5 padding, content must be a
     * whole number of 16-byte blocks, and doFinal throws a padding error when key or IV do not
     * match the ones used to encrypt.
     */
    public static byte[] decryptBytes(byte[] key, byte[] content,
                                      byte[] iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key,
                "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(iv));
        }
        byte[] result = cipher.doFinal(content);
        return result;
    }


    public static String decryptAesWithIv(String content, String key, String iv) {
        try {
            byte[] contentTmp = decryptBytes(content.getBytes(), hexToBytes(key), iv.getBytes());
            return new String(contentTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 加密
    public static String encryptAes(String content, String key) {
        byte[] contentTmp = null;
        try {
            byte[] aes = generateAesKey(content.getBytes());
            contentTmp = encryptBytes(aes, key.getBytes(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytesToHex(contentTmp);
    }

    /**
     * Counterpart of decryptBytes in ENCRYPT_MODE. Output length is the input length rounded up to
     * the next multiple of 16, with a full extra block when it already is one: 5 bytes give 16,
     * exactly 16 give 32.
     */
    public static byte[] encryptBytes(byte[] key, byte[] content,
                                      byte[] iv) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key,
                "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        if (iv == null) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                    new IvParameterSpec(iv));
        }
        byte[] result = cipher.doFinal(content);
        return result;
    }

    public static String encryptAesWithIv(String content, String key, String iv) {
        byte[] contentTmp = null;
        try {
            contentTmp = encryptBytes(content.getBytes(), key.getBytes(), iv.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each output byte becomes two hex characters, so a 16-byte ciphertext gives 32
        // characters; if encryption threw, contentTmp is still null and the result is "".
        return bytesToHex(contentTmp);
    }

    /**
     * Parses the embedded Base64 X.509 public key and encrypts the UTF-8 bytes of source with RSA
     * OAEP. The result is Base64 with DEFAULT flags, which wraps lines and ends with a newline.
     * Exceptions go to the caller rather than being caught.
     */
    public static String encryptRsa(String source) throws Exception {
        String key = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEArXol9zuj8bZJG2ED4sp1\ns/8rQIGijkht9QT0T5QmfVGlQQNp++datytbXhnKnzjRSewpRI7kNXgN0Yt/e1Wi\nxsqpYY4CV7AUgZjZ9JURg1mrVoOBPvSRFb4fulr6+9k4VkIyMdANoFBIxzZMTLpD\nW2tBDkiWpcnXEe56WID75+WhHCcyyUCdrR2cHZSUoYSOUK0bogEt9z+yjn28glmW\nmMbYiQ+y+Kljrte3KHxRjpwRXG//MihSaWxuB97epoHu2qGpT/LN3oYk7RXxRwfU\nt8G1vvJsmGz1mAM0ElOdAs/1HNOm1PHS7+QHvXIYFXa+bZPhTg/VVMdGKo2YE6mU\nUKnYldM4/Apnfe/v3exZxhSnYE+gK7RNLJTq6gZrnr1OxchL0fW4OLv8bIn2XXhV\nZu8j0eWAyDVoHioh5wWhjMJrsdvpo63k/OeQ3rgHvI6Pgq5h3pj0Vr7BInwW6GF8\nRpkiRRPoQZ24RnEz5NjN7lbOj92yndpksj2NH+SuYR57AgMBAAE=";

        byte[] bytes = Base64.decode(key.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

        // doFinal throws when source is longer than the key's modulus size minus the OAEP padding
        // overhead.
        Cipher pkCipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        pkCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] strBytes = source.getBytes("UTF-8");
        byte[] realSign = pkCipher.doFinal(strBytes);
        DebugLog.error("RSA ss1 = " + new String(Base64.encode(realSign, Base64.DEFAULT)));
        new HashMap<>();
        X509EncodedKeySpec keySpec2 = new X509EncodedKeySpec(Base64.decode(key.getBytes(), Base64.DEFAULT));
        PublicKey publicKey2 = KeyFactory.getInstance("RSA").generatePublic(keySpec2);
        Cipher pkCipher2 = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        pkCipher2.init(Cipher.ENCRYPT_MODE, publicKey2, new OAEPParameterSpec("SHA-256",
                "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT));

        byte[] strBytes2 = source.getBytes("UTF-8");
        byte[] realSign2 = pkCipher2.doFinal(strBytes2);
        DebugLog.error("RSA ss2 = " + new String(Base64.encode(realSign2, Base64.DEFAULT)));

        // A fresh encryption with the first cipher, not the logged one
        return new String(Base64.encode(pkCipher.doFinal(source.getBytes("UTF-8")), Base64.DEFAULT));

    }

    /**
     * SHA-256 gives 32 bytes and only the first 16 are kept, an AES-128 key; the same seed always
     * gives the same key.
     */
    public static byte[] generateAesKey(byte[] seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
        return Arrays.copyOf(digest, 16);
    }

    // 使用案例
    public static void runDemo(String[] arg) {
        // 加密
        String str = encryptAesWithIv("example key 1234", "123123", "example iv 12345");
        System.out.println("加密后===  " + str);
        // 解密
        String orgStr = decryptAesWithIv("example key 1234", str, "example iv 12345");
        System.out.println("解密后===  " + orgStr);
    }

    /**
     * 十六进制字符串 转为 bytes数组
     *
     * @param hex
     * @return
     */
    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character, so "ABC" gives one byte, 0xAB. A pair
        // that is not hex makes Integer.valueOf throw NumberFormatException.
        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int start = i * 2;
            // byteValue keeps the low 8 bits, so "FF" parses to 255 and is stored as -1, and
            // "7F80" gives {127, -128}.
            ret[i] = Integer.valueOf(hex.substring(start, start + 2), 16).byteValue();
        }

        return ret;
    }

    /**
     * bytes数组 转为 十六进制字符串
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(buffer, bytes[i]);
        }
        return buffer.toString();
    }


    public static void appendHexByte(StringBuffer result, byte b) {
        String hexDigital = "0123456789ABCDEF";
        final int mask = 0x000F;
        // b is sign-extended before the shift, so the mask is needed: for b = -1 (0xFF), b >> 4 is
        // -1 and & 0xF gives 15, 'F'. Digits are upper-case and always two per byte, so 0x0A
        // becomes "0A".
        int i = (b >> 4) & mask;
        result.append(hexDigital.charAt(i));
        i = (b & mask);
        result.append(hexDigital.charAt(i));
    }

    /*
     * 转成字符串
     */
    public static String hexDecode(String str) {
        // The bytes are decoded with the platform default charset, so the text of non-ASCII data
        // depends on it.
        byte[] data = hexToBytes(str);
        String value = new String(data);
        return value;
    }

    /*
     * 转成十六进制字符串
     */
    public static String hexEncode(String str) {
        // Uses the platform default charset too, so hexDecode(hexEncode(s)) returns s whenever
        // that charset can represent s.
        byte[] data = str.getBytes();
        String value = bytesToHex(data);
        return value;
    }

}
