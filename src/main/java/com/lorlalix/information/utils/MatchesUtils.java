package com.lorlalix.information.utils;

/**
 * Input checks for the forms: phone number, personal name and resident id number.
 */
public class MatchesUtils {

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean isTelPhoneNumber(String tel) {
        // matches needs the whole string. For example, 13800138000 passes, but +8613800138000 and
        // numbers with spaces fail.
        return tel != null && tel.matches("^1\\d{10}$");
    }

    /**
     * 中文姓名: 2 to 15 Chinese characters, with an optional "·" between parts (e.g. minority names).
     */
    public static boolean isLegalName(String name) {
        // The length also counts each "·", so the limit is 2 to 15 characters in all, dots
        // included.
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$")
                && name.length() >= 2 && name.length() <= 15;
    }

    /**
     * 身份证号: 18 characters, the first 17 digits, the last a digit or X.
     */
    public static boolean isLegalId(String id) {
        // Only an uppercase X is accepted at the end; a string ending in a lowercase x fails.
        return id != null && id.matches("^\\d{17}[\\dX]$");
    }
}
