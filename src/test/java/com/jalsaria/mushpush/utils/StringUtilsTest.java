/*
 * Calls the shared StringUtils instance with fixed inputs and compares each result to a worked
 * value, covering Base64 round trips, phone checks and masks, URL schemes and abbreviated counts.
 */
package com.jalsaria.mushpush.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every comment, message and login form rests on: the Base64 of texts and the phone check. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    private final StringUtils strings = StringUtils.getString();

    @Test
    public void commentTextsRoundTripThroughBase64() {
        String text = "好诗！Nice poem\n第二行";
        String encoded = strings.setStringBase64(text);
        // The input text has a line break, but the encoded form must have none, so it stays on one
        // line, while decoding must still bring the break back.
        assertEquals(-1, encoded.indexOf('\n'));
        assertEquals(text, strings.getStringBase64(encoded));
        // Input that is not Base64 gives an empty string rather than an exception.
        assertEquals("", strings.getStringBase64("not base64 ~~"));
    }

    @Test
    public void phoneNumbersAreCheckedByLengthAndLeadingOne() {
        assertEquals(0, strings.getPhoneVer(""));
        assertEquals(1, strings.getPhoneVer("13800138000"));
        assertEquals(2, strings.getPhoneVer("23800138000"));
        assertEquals(2, strings.getPhoneVer("1380013800"));
    }

    @Test
    public void phoneMaskedWithAGivenStarCountKeepsOnlyItsEnds() {
        // In this 11-digit number, 3 leading and 4 trailing digits stay and 4 stars replace the 4
        // middle ones.
        assertEquals("138****5678", strings.getStringHideMiddle("13812345678", 3, 4, 4));
    }

    @Test
    public void shortBareAddressGetsTheScheme() {
        assertEquals("http://a.cn", strings.getHtmlUrl("a.cn", "http"));
        assertEquals("https://a.cn", strings.getHtmlUrl("https://a.cn", "http"));
    }

    @Test
    public void playerCountsAbbreviateTenThousands() {
        assertEquals("9999", strings.getPlayerCount(9999));
        // 12345 keeps one decimal while 123456 keeps two, and 9999 stays unabbreviated.
        assertEquals("1.2w", strings.getPlayerCount(12345));
        assertEquals("12.34w", strings.getPlayerCount(123456));
    }
}
