/*
 * Runs an overlay quiz that asks for the sum of two random numbers and takes the answer one digit
 * at a time. show() builds the views and then calls init() to set a question; ten digit buttons
 * feed addNum(), which checks the answer once it has as many digits as the sum. A wrong or
 * zero-first answer goes through redX(), which shows an X and sets a new question after 350 ms. A
 * right answer goes through success(), which opens the parent view and closes this one after 350
 * ms. The close button opens the rest view instead. isClickEnabled blocks digit presses while
 * either delay runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ZfcmJiSuanView {
    /**
     * Static, so every instance shares one activity; setActivity() must be called before show() or
     * showView() fails on it.
     */
    private static Activity _activity; //activity
    private View splashBgView;//背景遮盖
    private View rootView;
    private TextView questionText;
    private String TAG = "ZfcmJiSuanView";
    private boolean isTouchable = true;
    /**
     * Stops a second show() from stacking another set of views, and stops hide() from removing
     * views that are not attached.
     */
    private boolean isShown = false;//是否展示中
    private int width;
    private int height;
    TextView answerText;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * The expected answer; addNum() compares the typed text against its decimal string.
     */
    private int sum = 0;
    private int numA = 0;
    private int numB = 0;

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
        // showView() has to run first because init() writes into questionText and answerText,
        // which only showView() looks up.
        showView();
        init();
    }
    /*init-初始化*/
    public void init(){
        Random random = new Random();//创建Random对象
        //计算
        numA = random.nextInt(69);
        // nextInt(69) gives 0..68, and taking it mod 60 then adding 10 puts numA in 10..69, so it
        // always has two digits.
        numA = (numA % 60) + 10;
        numB = random.nextInt(80-numA);
        // The first draw is 0..79-numA and the modulus is 71-numA, so numB falls in 10..80-numA;
        // for numA = 69 that is 10 or 11.
        numB = numB % (80 - numA - 10 + 1) +10;
        // The sum always lies between 20 and 80 and has two digits; for example, numA 25 and a
        // draw of 50 give 50 % 46 + 10 = 14, so the sum is 39.
        sum =numA+numB;
        questionText.setText( numA+"+"+numB+"=");
        // Clears the previous entry so that addNum() sees an empty answer and treats the next
        // digit as the first one.
        answerText.setText("");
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

    public void addNum(int digit){
        // Digits pressed during the 350 ms after a red X or a right answer are ignored.
        if(!isClickEnabled){
            return;
        }
        String digitText = String.valueOf(digit);
        String sumText = String.valueOf(sum);
        String num = "";
        // On the first digit a zero can never be right, because the sum is at least 20, so it
        // counts as a wrong answer at once.
        if("".equals(answerText.getText().toString())){
            if("0".equals(digitText)){
                redX();
            }else{
                num = num+digitText;
                answerText.setText(num);
            }
        }else{
            // Appends the digit to the text shown so far; when the answer field shows X, input is
            // already disabled.
            num = answerText.getText()+digitText;
            Log.i("Zfcm", "--"+num +"-----"+sumText+"--");
            // Judges the answer only once it has the sum's length; for a sum of 39, typing 3 then
            // 9 succeeds and 3 then 4 shows the red X.
            if(num.length() == sumText.length()){
                if(sumText.equals(num)){
                    answerText.setText(num);
                    success();
                }else{
                    redX();
                }
            }else{
                answerText.setText(num);
            }
        }
    }

    /*redX-答错提示*/
    public  void redX(){
        // Red text plus the X; the timer below restores the normal colour and sets a new question.
        answerText.setTextColor(Color.parseColor("#FF0000"));
        answerText.setText("X");
        isClickEnabled = false;
        //添加定时器，350ms后执行
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // One task a timer: cancelling ends the timer's thread once this run is over.
                timer.cancel();
                // The timer thread may not touch views: the reset runs on the UI thread.
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        init();
                        answerText.setTextColor(Color.parseColor("#2C4673"));
                        isClickEnabled = true;
                    }
                });
            }
        }, 350);
    }
    /*success-下一个场景*/
    boolean isClickEnabled = true;
    /**
     * Freezes input and then, after 350 ms on the UI thread, opens the parent view and removes
     * this overlay.
     */
    private void success(){
        isClickEnabled = false;
        final Timer timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        _activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxHelper.ShowZfcmJiaZhang();
                                hide();
                                // Input is enabled again only after the overlay is gone, so the
                                // next show() starts able to take digits.
                                isClickEnabled = true;
                            }
                        });
                    }
                },350
        );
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
        // Full-screen cover behind the quiz; because it is clickable it takes the taps that would
        // otherwise reach the views underneath.
        splashBgView = View.inflate(_activity, R.layout.zfcm_bg, null);
        _activity.addContentView(splashBgView, params);
        splashBgView.setVisibility(View.VISIBLE);
        splashBgView.setClickable(true);
        //选项摆件
        rootView = View.inflate(_activity, R.layout.zfcm_jisuan, null);
        // The quiz panel wraps its content and sits in the centre because of the gravity set
        // above.
        _activity.addContentView(rootView,layoutParams);
        rootView.setVisibility(View.VISIBLE);
        rootView.setClickable(true);
        //算式文本
        questionText = rootView.findViewById(R.id.textView8);
        answerText = rootView.findViewById(R.id.textView9);

        //选项
        ImageView[] digitButtons = new ImageView[10];
        digitButtons[0] = rootView.findViewById(R.id.button0);
        digitButtons[1] = rootView.findViewById(R.id.button1);
        digitButtons[2] = rootView.findViewById(R.id.button2);
        digitButtons[3] = rootView.findViewById(R.id.button3);
        digitButtons[4] = rootView.findViewById(R.id.button4);
        digitButtons[5] = rootView.findViewById(R.id.button5);
        digitButtons[6] = rootView.findViewById(R.id.button6);
        digitButtons[7] = rootView.findViewById(R.id.button7);
        digitButtons[8] = rootView.findViewById(R.id.button8);
        digitButtons[9] = rootView.findViewById(R.id.button9);
        //退出
        ImageView closeButton = rootView.findViewById(R.id.button);
        // Leaving without an answer opens the rest view and closes the quiz.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Cocos2dxHelper.ShowZfcmXiuXi();
                hide();
            }
        });

        //点击事件
        digitButtons[0].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(0);
            }
        });
        digitButtons[1].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(1);
            }
        });
        digitButtons[2].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(2);
            }
        });
        digitButtons[3].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(3);
            }
        });
        digitButtons[4].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(4);
            }
        });
        digitButtons[5].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(5);
            }
        });
        digitButtons[6].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(6);
            }
        });
        digitButtons[7].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(7);
            }
        });
        digitButtons[8].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(8);
            }
        });
        digitButtons[9].setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1)
            {
                addNum(9);
            }
        });
    }
}
