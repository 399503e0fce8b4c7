/*
 * Spells an integer in Chinese numerals by walking its decimal digits from the left, each followed
 * by its place unit.
 */
package com.example.oaoffice.utils.numberFormatTest;

public class NumberFormatTest {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /** Writes 0..9999 in Chinese numerals, e.g. 12 -> 十二, 105 -> 一百零五. */
    public static String foematInteger(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder result = new StringBuilder();
        // Set by zeros; one 零 is written before the next non-zero digit, so 1005 gives 一千零五 and
        // trailing zeros nothing: 1200 gives 一千二百.
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                result.append(DIGITS[0]);
                zero = false;
            }
            // A leading 1 in the tens drops its 一: 12 gives 十二, but 112 gives 一百一十二.
            if (!(digit == 1 && unit == 1 && i == 0)) {
                result.append(DIGITS[digit]);
            }
            result.append(UNITS[unit]);
        }
        return result.toString();
    }
}
