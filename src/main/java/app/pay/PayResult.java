/*
 * Splits a payment result string on semicolons and keeps the braced values of resultStatus, result
 * and memo; each stays null when its key is absent or the input is empty.
 */
package app.pay;

import android.text.TextUtils;

/**
 * Result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 is paid, 8000 is still being processed.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because a part that starts with
            // resultStatus also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Taking the last closing brace keeps braces inside the value. For "memo={a}" the prefix
        // length is 6 and the brace is at 7, giving "a"; with no brace after the prefix the result
        // is "".
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
