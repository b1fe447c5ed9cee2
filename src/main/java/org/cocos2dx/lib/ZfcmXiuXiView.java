/*
 * Shows a centred rest screen with a countdown text over a full-screen cover. show() builds the
 * views and then calls Cocos2dxHelper.DaoJiShiZfcmXiuXi(). Text_set() accepts countdown strings
 * but drops them while the screen is hidden. The close button, like success(), opens the
 * parent-settings view and removes this one.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ZfcmXiuXiView extends Activity {
    /**
     * Static and shared by all instances; the views are added to this activity rather than to this
     * class, even though the class extends Activity.
     */
    private static Activity _activity; //activity
    private View splashBgView;//背景遮盖
    private View rootView;
    private TextView countdownText;
    private String TAG = "ZfcmXiuXiView";
    private boolean isTouchable = true;
    private boolean isShown = false;//是否展示中
    private int width;
    private int height;
    private FrameLayout.LayoutParams layoutParams;
    /*setActivity-设置activity*/
    public void setActivity(Activity activity) {
        _activity = activity;

    }
    /*display-展示*/
    public void show() {
        if(isShown){
            return;
        }
        isShown = true;
        showView();
        // Runs after showView() so that countdownText exists when the first countdown text
        // arrives.
        init();
    }
    /*init-初始化*/
    void init(){
        Cocos2dxHelper.DaoJiShiZfcmXiuXi();
    }
    /*Text_set-设置休息倒计时*/
    public void Text_set(String num) {
        // Ignores updates while hidden; countdownText is null until the first show().
        if(isShown) {
            countdownText.setText(num);
        }
    }
    /*success-替换*/
    final void success(){
        hide();
        Cocos2dxHelper.ShowZfcmJiaZhang();
    }
    /*hide-隐藏*/
    public void hide() {
        if(!isShown){
            return;
        }
        isShown = false;
        //rootView和bgView
        final ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        viewGroup.removeView(rootView);
        viewGroup.removeView(splashBgView);
    }
    /*showView-界面*/
    public void showView() {
        //获取屏幕尺寸
        Point point = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(point);
        //android:再配置的时候，需要将layoutParams.gravity修改为center，实现居中
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //背景
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT);
        splashBgView = View.inflate(_activity, R.layout.zfcm_bg, null);
        _activity.addContentView(splashBgView, params);
        // The clickable full-screen cover blocks taps to the views underneath while the rest
        // screen is up.
        splashBgView.setVisibility(View.VISIBLE);
        splashBgView.setClickable(true);
        //选项摆件
        rootView = View.inflate(_activity, R.layout.zfcm_xiuxi, null);
        _activity.addContentView(rootView,layoutParams);
        rootView.setVisibility(View.VISIBLE);
        rootView.setClickable(true);

        countdownText = rootView.findViewById(R.id.textView9);
        //点击事件
        ImageView closeButton = rootView.findViewById(R.id.button1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Cocos2dxHelper.ShowZfcmJiaZhang();
                hide();
            }
        });

    }
}
