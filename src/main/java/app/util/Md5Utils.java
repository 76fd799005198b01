/*
 * Computes MD5 digests of a string or a file as 32-character lowercase hex, returning an empty
 * string when hashing cannot be done.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5OfString(String string) {

        try {
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another default.
            byte[] textBytes = string.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] bytes = messageDigest.digest(textBytes);

            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xFF turns a negative byte into 0–255. Values below 16 give one hex
                // digit and get a leading zero, so byte 5 becomes "05" and byte -1 becomes "ff".
                String strHex = Integer.toHexString(b & 0xFF);
                if (strHex.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(strHex);
            }

            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when MD5 is unavailable.
        return "";

    }

    /**
     * 获取一个文件的md5值(可处理大文件)
     *
     * @return md5 value
     */
    public static String md5OfFile(File file) {

        // Null, a directory or a missing path returns an empty string without opening anything.
        if (file != null && file.isFile() && file.exists()) {
            MessageDigest messageDigest;
            FileInputStream in = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads in 8 KB blocks, so a large file is hashed without being loaded whole.
                byte[] buffer = new byte[8192];
                int n;
                while (-1 != (n = in.read(buffer))) {
                    messageDigest.update(buffer, 0, n);
                }

                byte[] bytes = messageDigest.digest();
                StringBuffer stringBuffer = new StringBuffer();
                for (byte aByte : bytes) {
                    String strHex = Integer.toHexString(aByte & 0xFF);
                    if (strHex.length() == 1) {
                        stringBuffer.append("0");
                    }
                    stringBuffer.append(strHex);
                }
                return stringBuffer.toString();

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on every path, including after a read failure, in which case
                // the result is the empty string below.
                IoUtils.closeQuietly(in);
            }
        }

        return "";
    }
}
