/*
 * Masks names, customer numbers and phone numbers for display, each by its own rule; null or empty
 * input yields "".
 */
package com.lorlalix.information.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoUtils {
    /**
     * 姓名脱敏
     */
    public static String nameDesensitization(String realName) {
        if (realName == null || realName.isEmpty()) {
            return "";
        }
        String result = null;
        if (realName.length() == 1) {
            result = realName;
        }

        // 两个字的名字*在后
        if (realName.length() == 2) {
            result = realName.substring(0, 1) + "*";
        }

        // 中文名*在中间
        if (realName.length() > 2) {
            // The middle letters collapse to one star, so "ABCD" becomes "A*D".
            result = realName.substring(0, 1) + "*" + realName.substring(realName.length() - 1);
        }

        return result;
    }

    /**
     * 客户号码脱敏，保留前三位和后三位
     */
    public static String custNoDesensitization(String idcard) {
        if (idcard == null || idcard.isEmpty()) {
            return "";
        }

        char[] cardNumStr = idcard.toCharArray();
        for (int i = 0; i < cardNumStr.length; i++) {
            // Indexes 0 to 2 and the last three stay, so "1234567890" becomes "123****890". Input
            // of six or fewer characters is returned unchanged.
            if ((i > 2) && (i < cardNumStr.length - 3)) {
                cardNumStr[i] = '*';
            }
        }
        return String.valueOf(cardNumStr);
    }

    /**
     * 手机号脱敏
     */
    public static String userPhoneDesensitization(String userPhone) {
        if (userPhone == null || userPhone.isEmpty()) {
            return "";
        }

        Pattern pattern = Pattern.compile("(\\d{3})\\d{4}(\\d{4})");
        Matcher matcher = pattern.matcher(userPhone);
        // The pattern is unanchored, so every run of eleven digits is masked, e.g. "12345678901"
        // becomes "123****8901". Text without such a run is unchanged.
        return matcher.replaceAll("$1****$2");
    }
}
