/*
 * Exercises two widgets inside Robolectric: TimeTextView's countdown text and its one-second tick
 * down to the end, and OperateView drawing an added TextObject into a bitmap after save. Each test
 * hosts its widget in a bare Activity. TestSupport.endWork runs after every test so that looper
 * posts and screens a test left behind do not run into the next one.
 */
package com.melrelio.yi.yimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.melrelio.yi.yimama.photoedit.operate.OperateConstants;
import com.melrelio.yi.yimama.photoedit.operate.OperateUtils;
import com.melrelio.yi.yimama.photoedit.operate.OperateView;
import com.melrelio.yi.yimama.photoedit.operate.TextObject;
import com.melrelio.yi.yimama.views.widget.TimeTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Widgets whose behaviour the screens' rules rest on: the crowdfund countdown and the design editor. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @After
    public void endWork() throws Exception {
        TestSupport.endWork();
    }

    @Test
    public void countdownShowsTimeLeftAndTicksEverySecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeTextView time = new TimeTextView(activity, null);
        activity.setContentView(time);
        // The four values read as days, hours, minutes and seconds, going by the expected text:
        // {1,2,3,0} shows 1 day with 02, 03 and 00 padded to two digits.
        time.setTimes(new long[]{1, 2, 3, 0});
        assertEquals("1天02时03分00秒", time.getText().toString());

        time.run();
        assertTrue(time.isRun());
        // Advancing the paused main looper by one second runs one tick: 03 min 00 s minus one
        // second borrows from the minutes and gives 02 min 59 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1天02时02分59秒", time.getText().toString());

        // Resetting to one second left while the countdown runs: two seconds of looper time are
        // enough for it to pass zero, and then the view shows its ended text and reports that it
        // no longer runs.
        time.setTimes(new long[]{0, 0, 0, 1});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("已结束", time.getText().toString());
        assertTrue(!time.isRun());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void designEditorDrawsAddedTextIntoTheSnapshot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap garment = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        garment.eraseColor(Color.WHITE);
        OperateView editor = new OperateView(activity, garment);
        // The view is never attached to a window, so it is measured and laid out by hand at the
        // garment's 300x200 size before anything is added or drawn.
        editor.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 300, 200);
        editor.setMultiAdd(true);

        // The text is placed at 150,100, the middle of the 300x200 garment, well away from the
        // corner checked at the end.
        TextObject text = new OperateUtils(activity).getTextObject("Baby", editor, 5, 150, 100);
        text.setTypeface(OperateConstants.FACE_BY1);
        text.setColor(Color.BLUE);
        text.commit();
        editor.addItem(text);
        assertSame(text, editor.gettextObject());

        // save() is expected to clear the current selection, so the snapshot taken afterwards must
        // carry no selection frame or handles.
        editor.save();
        assertNull(editor.gettextObject());
        Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        editor.draw(new Canvas(shot));
        int blue = 0, pink = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                int c = shot.getPixel(x, y);
                if (c == Color.BLUE) blue++;
                // The test treats this pink as the colour of the selection handles; a single pixel
                // of it means a handle was still drawn.
                if (c == Color.parseColor("#F571A0")) pink++;
            }
        }
        assertTrue("text drawn in its colour", blue > 20);
        assertEquals("no selection handles after save", 0, pink);
        assertEquals(Color.WHITE, shot.getPixel(5, 5));
    }
}
