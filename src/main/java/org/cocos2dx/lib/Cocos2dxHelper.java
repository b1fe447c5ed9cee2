/*
 * Keeps one shared instance of each overlay view and routes the game's static calls to them. init
 * must run first, because it gives every view the activity and every later call uses _activity.
 * Show and text calls wrap their view work in a Runnable for runOnUiThread. DaoJiShiZfcmXiuXi does
 * not post anything, so its calls run on whatever thread called it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Joins the three overlays. The game calls these static methods; the show and text calls come
 * from java.util.Timer threads too, so their view work goes through the activity's runOnUiThread.
 */
public class Cocos2dxHelper {
    private static Activity _activity; //activity
    /**
     * Created when the class loads, before any activity exists, and kept for the whole process, so
     * a later init binds these same objects to the new activity.
     */
    static ZfcmJiSuanView zfcmJiSuanView = new ZfcmJiSuanView();//计算页面
    static ZfcmJiaZhangView zfcmJiaZhangView = new ZfcmJiaZhangView();//家长页面
    static ZfcmXiuXiView zfcmXiuXiView = new ZfcmXiuXiView();//休息页面

    /*init-设置activity*/
    public static void init(Activity activity) {
        // Stored before the views are bound, so any show call queued during binding already has an
        // activity to post to.
        _activity = activity;
        zfcmJiSuanView.setActivity(activity);
        zfcmXiuXiView.setActivity(activity);
        // The panel goes last: its setActivity runs init_time, which may open the rest view.
        zfcmJiaZhangView.setActivity(activity);
    }
    /*ShowZfcmJiSuan-打开计算页面*/
    public static void ShowZfcmJiSuan() {
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise queues
        // it on the main looper.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zfcmJiSuanView.show();
            }
        });
    }
    /*ShowZfcmJiaZhang-打开家长页面*/
    public static void ShowZfcmJiaZhang() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zfcmJiaZhangView.show();
            }
        });
    }
    /*ShowZfcmXiuXi-打开休息页面*/
    public static void ShowZfcmXiuXi() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zfcmXiuXiView.show();
            }
        });
    }
    /*TextZfcmXiuXi-设置休息倒计时*/
    public static void TextZfcmXiuXi(final String num) {
        // num is final so the Runnable can capture it; from another thread the text is set only
        // after this method returns.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zfcmXiuXiView.Text_set(num);
            }
        });
    }
    /*DaoJiShiZfcmXiuXi-开始休息倒计时*/
    public static void DaoJiShiZfcmXiuXi() {
        // Starts the rest timer when none runs, then shows the time left at once.
        if ("".equals(zfcmJiaZhangView.save_get("saveXiuXiTime"))) {
            // Only when save_get returns empty; a second call while a rest time is saved does not
            // call addXiuXiDate again.
            zfcmJiaZhangView.addXiuXiDate();
        }
        // Runs on every call, whether or not a start time was just added.
        zfcmJiaZhangView.daojishi2();
    }
}
