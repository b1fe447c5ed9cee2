/*
 * Drives the overlays under Robolectric through HostActivity and the helper's static calls, and
 * checks the views found by id and the "data" SharedPreferences. A test seeds saved start times,
 * in epoch milliseconds, before start() builds the activity, which then picks play or rest from
 * them. The overlays' timers run on their own threads in real time, so letTimersRun sleeps and
 * then idles the main looper to apply what they posted.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of shared/NOTES.md, through the start Activity and the static calls the game makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ZfcmJobsTest {
    /**
     * Set by start(); each call builds a new activity and the helper rebinds its views to it.
     */
    private Activity activity;

    @After
    public void hideAll() {
        // The helper's views are static and outlive a test: take them off screen.
        Cocos2dxHelper.zfcmJiSuanView.hide();
        Cocos2dxHelper.zfcmJiaZhangView.hide();
        Cocos2dxHelper.zfcmXiuXiView.hide();
    }

    /**
     * The same store the overlays write, so tests can both seed it and check what the views saved.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // commit writes synchronously, so the value is in place before the next start() reads it.
        data().edit().putString(key, value).commit();
    }

    private static String secondsAgo(int seconds) {
        // 1000L keeps the product long; 301 gives now minus 301000 ms.
        return String.valueOf(System.currentTimeMillis() - seconds * 1000L);
    }

    private void start() {
        // setup() takes the activity through onCreate, which calls Cocos2dxHelper.init.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // The main looper is paused, so anything posted through runOnUiThread runs only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the timers run for the given time, then runs what they posted. */
    private static void letTimersRun(int millis) throws InterruptedException {
        Thread.sleep(millis);
        idle();
    }

    private boolean gateShown() {
        // The gate is the only view tested here that shows its sum in textView8.
        return activity.findViewById(R.id.textView8) != null;
    }

    private boolean panelShown() {
        return activity.findViewById(R.id.progressBar1) != null;
    }

    private boolean restShown() {
        // The gate also has a textView9, its answer field, so that id means the rest view only
        // when the gate is gone.
        return !gateShown() && activity.findViewById(R.id.textView9) != null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent to the window's root, so the event travels down the view tree the way a real touch
        // would.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags from the centre of one view to the centre of another, at screen coordinates. */
    private void drag(int fromId, int toId) {
        int[] from = centre(fromId);
        int[] to = centre(toId);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A single MOVE jumps straight to the target, because these tests check only where the
        // drag ends.
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    private int[] centre(int id) {
        View view = activity.findViewById(id);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 60x20 view at (100, 40) gives (130, 50).
        return new int[] {location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2};
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertKnobsOnThirdPlayAndFourthRestStop() {
        // Each knob must sit exactly on its stop, with a delta of 0, and each bar must read the
        // value for that stop.
        assertEquals(activity.findViewById(R.id.imageView13).getTranslationX(),
                activity.findViewById(R.id.imageView1).getTranslationX(), 0);
        assertEquals(activity.findViewById(R.id.imageView24).getTranslationX(),
                activity.findViewById(R.id.imageView0).getTranslationX(), 0);
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.progressBar1)).getProgress());
        assertEquals(70, ((ProgressBar) activity.findViewById(R.id.progressBar2)).getProgress());
    }

    private void type(String digits) {
        int[] buttons = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) {
            // Digits only: c - '0' turns '7' into index 7.
            click(buttons[c - '0']);
        }
    }

    private int sum() {
        // "12+34=" becomes "12+34", then ["12", "34"], then 46; split takes a regex, so + is
        // escaped.
        String[] parts = text(R.id.textView8).replace("=", "").split("\\+");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]);
    }

    @Test
    public void startRunsPlayOrRest() {
        start();
        // With nothing saved, the first start begins a play period.
        assertNotEquals("", data().getString("saveGameTime", ""));
        assertFalse(restShown());

        hideAll();
        put("saveGameTime", "");
        // Play is cleared and a rest began 60 s ago, so start() opens the rest view.
        put("saveXiuXiTime", secondsAgo(60));
        start();
        assertTrue(restShown());

        hideAll();
        // At 301 s ago this rest is expected to be over: start() clears it and begins play.
        put("saveXiuXiTime", secondsAgo(301));
        start();
        assertFalse(restShown());
        assertEquals("", data().getString("saveXiuXiTime", null));
        assertNotEquals("", data().getString("saveGameTime", ""));
    }

    @Test
    public void gateTakesOnlyTheRightAnswer() throws InterruptedException {
        start();
        Cocos2dxHelper.ShowZfcmJiSuan();
        idle();
        assertTrue(text(R.id.textView8).matches("\\d\\d\\+\\d\\d="));

        // A leading 0 and a wrong sum each show a red X, then a new sum.
        TextView answer = activity.findViewById(R.id.textView9);
        // "0" tests the leading zero, and sum() + 1 can never be right.
        for (String wrong : new String[] {"0", String.valueOf(sum() + 1)}) {
            type(wrong);
            assertEquals("X", answer.getText().toString());
            assertEquals(Color.RED, answer.getCurrentTextColor());
            // 500 ms gives the gate's timer time to clear the X and put back the colour.
            letTimersRun(500);
            assertEquals("", answer.getText().toString());
            assertEquals(Color.parseColor("#2C4673"), answer.getCurrentTextColor());
        }

        // Typing the real sum is expected to swap the gate for the panel once the timer has run.
        type(String.valueOf(sum()));
        letTimersRun(500);
        assertTrue(panelShown());
        assertFalse(gateShown());
    }

    @Test
    public void gateCloseOpensRest() {
        start();
        Cocos2dxHelper.ShowZfcmJiSuan();
        idle();
        // The gate's close button.
        click(R.id.button);
        assertTrue(restShown());
    }

    @Test
    public void panelSlidersSaveAndRestore() {
        start();
        Cocos2dxHelper.ShowZfcmJiaZhang();
        idle();
        // Drags each knob onto a chosen stop view.
        drag(R.id.imageView1, R.id.imageView13);
        drag(R.id.imageView0, R.id.imageView24);
        // Stop indexes are saved as strings, counting from zero.
        assertEquals("2", data().getString("gameIndex", ""));
        assertEquals("3", data().getString("xiuxiIndex", ""));
        assertKnobsOnThirdPlayAndFourthRestStop();

        // A touch on neither knob moves nothing.
        drag(R.id.imageView15, R.id.imageView11);
        assertEquals("2", data().getString("gameIndex", ""));
        assertEquals("3", data().getString("xiuxiIndex", ""));

        // Closing the panel is expected to start a play period.
        click(R.id.button);
        assertFalse(panelShown());
        assertNotEquals("", data().getString("saveGameTime", ""));

        Cocos2dxHelper.ShowZfcmJiaZhang();
        idle();
        // When the panel opens again, it must show the saved positions.
        assertKnobsOnThirdPlayAndFourthRestStop();

        click(R.id.button1);
        assertTrue(restShown());
    }

    @Test
    public void restCountsDown() throws InterruptedException {
        // Rest stop 1, begun 10 s ago, so the display should read 09:4x or 09:5x, allowing for
        // delay.
        put("xiuxiIndex", "1");
        put("saveXiuXiTime", secondsAgo(10));
        start();
        assertTrue(restShown());
        String first = text(R.id.textView9);
        assertTrue(first, first.matches("09:[45]\\d"));
        letTimersRun(2100);
        // Zero-padded "mm:ss" strings sort like times, so a smaller string means less time left;
        // 2100 ms covers at least two ticks.
        assertTrue(text(R.id.textView9).compareTo(first) < 0);

        // 605 s is past the 10 minutes implied above, so the count must stop at 00:00 instead of
        // going negative.
        put("saveXiuXiTime", secondsAgo(605));
        letTimersRun(1100);
        assertEquals("00:00", text(R.id.textView9));

        // The rest view's button1 is expected to open the panel.
        click(R.id.button1);
        assertTrue(panelShown());
    }

    @Test
    public void playTimeSendsToRest() throws InterruptedException {
        put("gameIndex", "0");
        // 1201 s of play at stop 0 is expected to be past its limit.
        put("saveGameTime", secondsAgo(1201));
        start();
        // Polls for up to 25 × 100 ms = 2.5 s and stops as soon as rest shows.
        for (int i = 0; i < 25 && !restShown(); i++) {
            letTimersRun(100);
        }
        assertTrue(restShown());
        // The switch clears the play start and saves a rest start.
        assertEquals("", data().getString("saveGameTime", null));
        assertNotEquals("", data().getString("saveXiuXiTime", ""));
    }
}
