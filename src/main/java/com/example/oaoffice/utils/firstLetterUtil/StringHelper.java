/*
 * Both public methods walk the text char by char through toPinyin, which asks pinyin4j with one
 * shared format and falls back to the char itself.
 */
package com.example.oaoffice.utils.firstLetterUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringHelper {

    /**
     * Shared, configured once below: lowercase, no tone numbers, ü written as v.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The pinyin of each Chinese character (first reading), other characters as they are. */
    public static String getPingYin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            // E.g. "中国" gives "zhongguo"; an empty text gives an empty string.
            pinyin.append(toPinyin(c));
        }
        return pinyin.toString();
    }

    /** The upper-case first letter of each character's pinyin, other characters as they are. */
    public static String getPinYinHeadChar(String text) {
        StringBuilder head = new StringBuilder();
        for (char c : text.toCharArray()) {
            // E.g. "中a" gives "z" and "a", upper-cased below to "ZA".
            head.append(toPinyin(c).charAt(0));
        }
        return head.toString().toUpperCase();
    }

    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // pinyin4j returns null for chars that are not Chinese.
            return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Only an invalid format combination throws, which the fixed format is not, so it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
