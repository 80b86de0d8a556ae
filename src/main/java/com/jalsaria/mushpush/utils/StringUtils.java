/*
 * Holds stateless string helpers reached through a lazily created shared instance. The length and
 * phone checks return 0 for null or empty input, 1 when the rule holds and 2 otherwise. The
 * masking methods replace chosen characters with '*'. Other helpers convert text to numbers, MD5
 * hex or Base64, format a viewer count with a w suffix, copy to the clipboard, and check URL
 * schemes or emoji. Only the overloads call other methods: the fixed-bound length checks use the
 * general one, and the three-argument middle mask uses the four-argument one.
 */
package com.jalsaria.mushpush.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Description：String检验工具类
*/
public class StringUtils {
    /**
     * Public and mutable; getString fills it on the first call and returns the same instance
     * afterwards.
     */
    public static StringUtils stringUtils;

    public static StringUtils getString() {
        if (stringUtils == null) {
            stringUtils = new StringUtils();
        }
        return stringUtils;
    }

    /**
     * 校验字符串长度是否符合条件（最小长度为1）
     * 为空返回0，符合返回1，不符合返回2
     *
     * @param string    校验的字符
     * @param maxLength 字符最大长度
     * @return
     */
    public int getStringLengthMaxListener(String string, int maxLength) {
        // Fixes the minimum at 1; since an empty string already returns 0, any non-empty string up
        // to maxLength returns 1.
        return getStringLengthListener(string, 1, maxLength);
    }

    /**
     * 校验字符串长度是否符合条件（最大长度为25）
     * 为空返回0，符合返回1，不符合返回2
     *
     * @param string    校验的字符
     * @param minLength 字符最小长度
     * @return
     */
    public int getStringLengthMinListener(String string, int minLength) {
        // Fixes the maximum at 25; e.g. a 30-character string with minLength 6 returns 2.
        return getStringLengthListener(string, minLength, 25);
    }

    /**
     * 校验字符串长度是否符合条件
     * 为空返回0，符合返回1，不符合返回2
     *
     * @param string    校验的字符
     * @param minLength 字符最小长度
     * @param maxLength 字符最大长度
     * @return
     */
    public int getStringLengthListener(String string, int minLength, int maxLength) {
        // Null and empty both return 0 before the length is checked. The bounds are inclusive, so
        // with min 2 and max 4 lengths 2 and 4 return 1 and length 5 returns 2.
        if (TextUtils.isEmpty(string)) return 0;
        int stringLength = string.length();
        if (stringLength <= maxLength && stringLength >= minLength)
            return 1;
        else
            return 2;
    }

    /**
     * 校验字符串长度是否等于指定长度
     * 为空返回0，相等返回1，不相等返回2
     *
     * @param string        校验的字符
     * @param matchesLength 字符长度
     * @return
     */
    public int isStringLengthListener(String string, int matchesLength) {
        // Null or empty input returns 0 even when matchesLength is 0.
        if (TextUtils.isEmpty(string)) return 0;
        int stringLength = string.length();
        if (stringLength == matchesLength)
            return 1;
        else
            return 2;
    }

    /**
     * 用*隐藏字符串开头
     *
     * @param string     原字符串
     * @param leaveStart 隐藏的位数
     * @return
     */
    public String getStringHideStart(String string, int leaveStart) {
        // Replaces the first leaveStart characters with as many '*'; "abcdef", 2 gives "**cdef".
        // leaveStart must lie between 0 and the length, or substring throws.
        String rest = string.substring(leaveStart, string.length());
        String masked = "";
        for (int i = 0; i < leaveStart; i++) {
            masked = masked + "*";
        }

        masked = masked + rest;
        return masked;
    }

    public String getStringHideMiddle(String string, int leaveStart, int leaveEnd) {
       // Passes number 0, so the star count equals the number of hidden characters.
       return getStringHideMiddle(string, leaveStart, 0, leaveEnd);
    }

    /**
     * 用*隐藏字符串中间部分
     *
     * @param string     原字符串
     * @param leaveStart 开头保留的位数
     * @param number     *的个数，为0时按隐藏部分的长度
     * @param leaveEnd   结尾保留的位数
     * @return
     */
    public String getStringHideMiddle(String string, int leaveStart,int number, int leaveEnd) {
        // The kept parts must be shorter than the string, or it is returned unchanged; with
        // number 0, "13812345678", 3, 4 gives "138****5678".
        if (leaveStart + leaveEnd < string.length()) {//防止崩溃
            String start = string.substring(0, leaveStart);

            String end = string.substring(string.length() - leaveEnd, string.length());
            String stars = "";
           // Any nonzero number fixes the star count regardless of how many characters are hidden;
           // e.g. "13812345678", 3, 2, 4 gives "138**5678".
           if (number==0){
               number=string.length() - leaveStart - leaveEnd;
           }

            for (int i = 0; i <number; i++) {
                stars = stars + "*";
            }
            string = start + stars + end;
        }
        return string;
    }

    /**
     * 用*隐藏字符串结尾
     *
     * @param string        原字符串
     * @param leaveStartEnd *的个数
     * @return
     */
    public String getStringHideEnd(String string, int leaveStartEnd) {

        // Replaces the last leaveStartEnd characters with '*'; e.g. "abcdef", 2 gives "abcd**".
        string = string.substring(0, string.length() - leaveStartEnd);
        String stars = "";
        for (int i = 0; i < leaveStartEnd; i++) {
            stars = stars + "*";
        }
        string = string + stars;

        return string;
    }

    /**
     * 将String类型转换为int类型
     *
     * @param string
     * @return
     */
    public int getIntNum(String string) {
        if (TextUtils.isEmpty(string)) return 0;
        // Integer.valueOf throws NumberFormatException for text that is not a whole number, e.g.
        // "1.5".
        return Integer.valueOf(string);
    }

    /**
     * 将String类型转换为Double类型
     *
     * @param string
     * @return
     */
    public double getDouNum(String string) {
        if (TextUtils.isEmpty(string)) return 0;
        // Double.valueOf accepts forms such as "1e3" and ignores surrounding whitespace; other
        // non-numeric text throws NumberFormatException.
        return Double.valueOf(string);
    }

    /**
     * 校验手机号
     * 为空返回0，11位且以1开头返回1，否则返回2
     *
     * @return
     */

    public int getPhoneVer(String phone) {
        if (TextUtils.isEmpty(phone))
            return 0;
        // Only the length and the first character are checked, so "1abcdefghij" returns 1.
        if (phone.length() == 11 && phone.startsWith("1")) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * 获取MD5加密
     *
     * @param str 输入字符
     * @return
     */
    public String getMD5String(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C',
                'D', 'E', 'F'};
        // getBytes uses the platform default charset. An empty string gives no bytes and returns
        // null rather than the hash of empty input.
        byte[] strTemp = str.getBytes();
        if (strTemp == null || strTemp.length <= 0) {
            return null;
        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            if (md == null) {
                return null;
            }
            int len = md.length;
            if (len <= 0) {
                return null;
            }
            // Two hex characters per digest byte, so the 16-byte MD5 digest becomes 32 characters.
            char[] hexChars = new char[len << 1];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended before the shift, and the mask keeps only the high
                // nibble; e.g. byte 0xAB (-85) gives 'A' then 'B', which the end of the method
                // lowercases to "ab".
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xF];
                hexChars[k++] = hexDigits[byte0 & 0xF];
            }
            return new String(hexChars).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            Log.e("+++++", e.toString());
        }
        return null;
    }

    /**
     * @param data 加密base64
     * @Description 加密
     */
    public String setStringBase64(String data) {
        // NO_WRAP keeps the output on one line; any exception, such as a null data, returns an
        // empty string.
        try {
            byte[] textByte = data.getBytes("utf-8");
            //保存到转换Base64编码的字符串
            return new String(Base64.encode(textByte, Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            Log.e("++++", e.toString());
        }
        return "";


    }

    /**
     * @param encoded 解密base64
     * @Description 解密
     */
    public String getStringBase64(String encoded) {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught and
            // turned into an empty string, so a caller can't tell bad input from an empty
            // original.
            return new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");

        } catch (Exception e) {
            Log.e("++++", e.toString());
        }
        return "";

    }

    /**
     * 观看人数
     *
     * @param count
     * @return
     */
    public String getPlayerCount(long count) {
        // Counts below 10000 are shown as they are. Larger ones take the last four digits as the
        // fraction of a ten-thousand unit and truncate without rounding: 12345 gives "1.2w", 99999
        // gives "9.9w", 123456 gives "12.34w".
        if (count < 10000) {
            return count + "";
        } else {
            String counts = String.valueOf(count);
            String number = counts.substring(0, counts.length() - 4);
            String decimal = counts.substring(counts.length() - 4);
            if (count < 100000) {//十万以下保留一位小数
                Log.e("++++", decimal.substring(0, 1) + "%%" + count);
                return number + "." + decimal.substring(0, 1) + "w";

            } else {//十万及以上保留两位小数

                Log.e("++++", decimal.substring(0, 2) + "%%" + count);
                return number + "." + decimal.substring(0, 2) + "w";

            }

        }

    }

    /**
     * 复制字符串
     *
     * @param text 文字
     * @return
     */
    public boolean cropString(Context context, String text) {

        try {
            // Any failure, such as a missing clipboard service, is logged and reported as false.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", text));//剪切板中

            return true;

        } catch (Exception e) {
            Log.e("crop_text_error", e.toString());
        }
        return false;

    }

    /**
     * 校验链接，缺少协议时补上
     *
     * @param url       网址
     * @param url_style 协议
     * @return
     */
    public String getHtmlUrl(String url, String url_style) {

        // The scheme match is case-sensitive.
        if (url.startsWith("http:")) {//校验url

            return url;
        } else if (url.startsWith("https:")) {//校验url

            return url;
        } else {

            return url_style + "://" + url;
        }

    }

    /**
     * 校验链接
     *
     * @param url 网址
     * @return
     */
    public boolean isHtmlUrl(String url) {
        if (url.contains("https://") || url.contains("http://")) {
            if (url.substring(0, 8).equals("https://")) {//校验url

                return true;
            } else if (url.substring(0, 7).equals("http://")) {//校验url

                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }

    }

    /**
     * 是否包含表情字符
     *
     * @param content 文字
     * @return
     */
    public boolean isEmojiCharacter(String content) {
        // find succeeds as soon as any one character or surrogate pair anywhere in content falls
        // in one of the three ranges, so a single match returns true.
        String pattern = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        return m.find();
    }

}
