package app.util2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入内容校验
 */
public class InputValidator {

    /**
     * containsChinese uses find(), not matches(), so it passes if any substring matches: "abc中"
     * contains Chinese. isPhoneNumber takes the whole string. A null argument throws.
     */
    public static boolean containsChinese(String value) {
        Pattern pt = Pattern.compile("[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+");
        Matcher match = pt.matcher(value);
        return match.find();
    }

    public static boolean isEmail(String value) {
        Pattern pt = Pattern.compile("[\\w.+-]++@[\\w-]++(\\.[\\w-]++)++");
        Matcher match = pt.matcher(value);
        return match.matches();

    }


    public static boolean isValidUsername(String username) {
        // 允许汉字、字母、数字、句点及下划线用于用户名
        Pattern pt = Pattern.compile("[._0-9a-zA-Z\\u4E00-\\u9FA5]+");
        Matcher match = pt.matcher(username);
        return match.matches();
    }

    public static boolean isPhoneNumber(String phone) {
        Pattern pt = Pattern.compile("1\\d{10}");//TODO 要根据实际情况修改修改正则表达式
        Matcher match = pt.matcher(phone);
        return match.matches();
    }
}
