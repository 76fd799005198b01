/*
 * Converts text to lowercase, toneless pinyin one char at a time through charPinyin. charPinyin
 * lowercases non-Han chars, returns a fixed reading for four chars, and otherwise uses a shared
 * ICU Transliterator created on first use. toPinyin joins the results and toFirstLetters keeps the
 * first letter of each; the remaining methods are aliases.
 */
package app.util2;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（小写，不带声调）：全拼如 "平安银行" -> "pinganyinhang"，首字母 -> "payh"。
 * 非汉字原样保留（字母转小写）。
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * synchronized guards both the lazy creation and the use of the one shared Transliterator
     * across threads.
     */
    private static synchronized String charPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(Character.toLowerCase(c));
        }
        // 多音字取股票名称里的读音（ICU 逐字取最常见的：银行 -> yinxing，长江 -> zhangjiang）
        switch (c) {
            case '行': return "hang";
            case '长': return "chang";
            case '厦': return "xia";
            case '藏': return "zang";
        }
        if (transliterator == null) {
            // The chain turns Han into Latin with tone marks, strips the marks down to ASCII, then
            // lowercases; spaces in the output are removed below.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(String.valueOf(c)).replace(" ", "");
    }

    /** 全拼 */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(charPinyin(text.charAt(i)));
        }
        return sb.toString();
    }

    /** 每个字的首字母 */
    public static String toFirstLetters(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String pinyin = charPinyin(text.charAt(i));
            // Example: "A股" gives "a" and then "gu", so the result is "ag"; a char whose result is
            // empty adds nothing.
            if (pinyin.length() > 0) {
                sb.append(pinyin.charAt(0));
            }
        }
        return sb.toString();
    }

    public static String getPinyin(String text) {
        return toPinyin(text);
    }

    public static String getSpell(String text) {
        return toPinyin(text);
    }

    public static String toSpell(String text) {
        return toPinyin(text);
    }

    public static String getFirstSpell(String text) {
        return toFirstLetters(text);
    }

    public static String toFirstSpell(String text) {
        return toFirstLetters(text);
    }
}
