/*
 * Renders real pixels under Robolectric's native graphics mode and then reads them back. It checks
 * a QR code with a logo, a bar code drawn with and without its caption, and a picker drawn onto a
 * bitmap. It also steps rotation animations frame by frame through run and checks when they end.
 */
package com.jalsaria.mushpush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.jalsaria.mushpush.ui.view.ScrollSelectView;
import com.module.code_module.createCode.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the share cards, the picker and the animations draw: codes with logo and caption, picker rows, rotations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    @Test
    public void logoSitsInTheMiddleOfTheCodeAndACaptionWiderThanItsBarsStillShows() {
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap code = EncodingHandler.createLogoQrCode("http://127.0.0.1/share/user?user_id=7", logo, 300);
        // The size argument is 300, so (150, 150) is the middle of the code, and the test expects
        // the red logo there rather than a module.
        assertEquals(Color.RED, code.getPixel(150, 150));

        String digits = "12345678901234567890";
        Bitmap bars = EncodingHandler.createBarCode(digits, 10, 40, false);
        Bitmap captioned = EncodingHandler.createBarCode(digits, 10, 40, true);
        boolean inked = false;
        // Only rows below the plain bar code's height are scanned, so any dark pixel found there
        // belongs to the band that the captioned version adds, not to the bars.
        for (int y = bars.getHeight(); y < captioned.getHeight(); y++) {
            for (int x = 0; x < captioned.getWidth(); x++) {
                // A red channel under 128 counts as ink: black text gives 0, while the white
                // around it gives 255.
                inked |= Color.red(captioned.getPixel(x, y)) < 128;
            }
        }
        assertTrue(inked);
    }

    @Test
    public void pickerDrawsItsRowsInTheColourGiven() {
        ScrollSelectView picker = new ScrollSelectView(RuntimeEnvironment.getApplication());
        List<String[]> months = new ArrayList<>(Arrays.asList(new String[]{"一月"}, new String[]{"二月"}, new String[]{"三月"}));
        picker.selectLayoutSet(40, 20, Color.RED, months, new String[]{"二月"});
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 400);
        Bitmap drawn = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // The white ground matters to the check below, because white has equal red and green and
        // so is never counted.
        drawn.eraseColor(Color.WHITE);
        picker.draw(new Canvas(drawn));
        int reddish = 0;
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 200; x++) {
                int pixel = drawn.getPixel(x, y);
                // A pixel counts when red exceeds green by more than 80. White (255, 255, 255) and
                // black give 0, while pure red (255, 0, 0) gives 255, so only text in the given
                // colour or its antialiased edges is counted.
                reddish += Color.red(pixel) - Color.green(pixel) > 80 ? 1 : 0;
            }
        }
        assertTrue(reddish > 0);
    }

    @Test
    public void rotationsRepeatAsAskedAndKeepTheirEndWhenAsked() {
        Transformation at = new Transformation();
        AnimationSet spin = ViewShowUtils.getViewShowUtils().infiniteRotateView(1000);
        // Animation.initialize gives the set its own and its parent's sizes, which it needs before
        // getTransformation can be stepped.
        spin.initialize(10, 10, 10, 10);
        // Stepping to 5500 ms takes the spin well past several 1000 ms turns, so a set that has
        // not ended there is one that keeps repeating.
        run(spin, 0, 5500, at);
        assertFalse(spin.hasEnded());

        AnimationSet quarter = ViewShowUtils.getViewShowUtils().initRotateView(0, 90, 1000, 1, true);
        quarter.initialize(10, 10, 10, 10);
        run(quarter, 0, 1500, at);
        assertFalse(quarter.hasEnded());
        // The clock is absolute time, so skipping from 1500 to 1600 ms only skips frames, and the
        // end is pinned between 1500 and 3000 ms.
        run(quarter, 1600, 3000, at);
        assertTrue(quarter.hasEnded());
        // Asked to keep its end, the view is left turned when it ends (a view clears an animation without it).
        assertTrue(quarter.getFillAfter());
    }

    /** Draws the animation's frames, one each 100 ms, from the first time to the last. */
    private static void run(AnimationSet animation, long from, long to, Transformation at) {
        // Both ends are included, so 0 to 1500 ms is 16 frames.
        for (long time = from; time <= to; time += 100) {
            animation.getTransformation(time, at);
        }
    }
}
