/*
 * Checks the format of user input with regular expressions.
 */
package com.obveren.meida.utils;

/**
 * 格式校验
 */
public class ValidateUtils {

    /**
     * 手机号: 11 digits, starting 13-19.
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() must fit the whole string, so a 12-digit "138123456789" fails.
        return mobiles.matches("1[3-9]\\d{9}");
    }
}
