/*
 * Keeps two timed limits for play and rest, and shows a panel with two sliders that set them.
 * Start timestamps and slider stops are saved in SharedPreferences, with an empty string meaning
 * unset. setActivity() restores the state and starts a one-second timer. That timer switches from
 * play to rest when the play limit has passed, and on every tick it sends the remaining rest time,
 * as mm:ss, to Cocos2dxHelper. Opening the panel clears both timers. Closing it through success()
 * starts the play timer again.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class ZfcmJiaZhangView {
    /**
     * Static and shared by all instances; the saved values, the timer and the views all depend on
     * setActivity() having set it.
     */
    private static Activity _activity; //activity
    private View splashBgView;//背景遮盖
    private View rootView;
    ImageView _game;
    ImageView _xiuxi;
    private ProgressBar _gamePar;

    private ProgressBar _xiuxiPar;
    private String TAG = "ZfcmJiaZhangView";
    private boolean isTouchable = true;
    private boolean isShown = false;//是否展示中
    private int width;
    private int height;
    /**
     * Chooses the slider that touches and change_pos() act on: 1 is play, 2 is rest, and any other
     * value moves nothing.
     */
    public int isXiuXiNum; //1游戏 2休息
    public int _xiuxiIndex;//休息页面id
    public int _gameIndex;//游戏页面id
    /**
     * Play limits in seconds for the five slider stops, from 20 up to 60 minutes.
     */
    public int[] gameTimes = {1200, 1800, 2400, 3000, 3600};
    /**
     * Rest lengths in seconds, from 5 up to 30 minutes, indexed by _xiuxiIndex.
     */
    public int[] xiuxiTimes = {5*60, 10*60, 15*60, 20*60, 30*60};
    /**
     * Progress-bar values for stops 0..4, used by both sliders.
     */
    public int[] Pars ={5,30,50,70,100};
    private ImageView[] _xiuxis;
    private ImageView[] _games;
    private FrameLayout.LayoutParams layoutParams;
    private int sum = 0;
    private int numA = 0;
    private int numB = 0;

    /*setActivity-设置activity*/
    public void setActivity(Activity activity) {
        _activity = activity;

        // Indices and timer state have to be restored before the first tick, because the tick
        // indexes gameTimes and xiuxiTimes with them.
        init_time();
        //添加定时器，0s后开始每隔1秒执行
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Play time is up: clear the play timer, start the rest timer and open the rest view.
                if(!"".equals(save_get("saveGameTime")) && time_get("saveGameTime") >= gameTimes[_gameIndex]){
                    time_clear("saveGameTime");
                    addXiuXiDate();
                    Cocos2dxHelper.ShowZfcmXiuXi();
                }
                // Runs on every tick even when no rest is running; time_get() then returns 0, so
                // the full rest length is shown.
                daojishi( time_get("saveXiuXiTime"));
            }
        }, 0, 1000);
    }
    /*display-展示*/
    public void show() {
        if(isShown){
            return;
        }
        isShown = true;
        showView();
        init();
    }
    /*init-初始化*/
    public void init(){
        // A saved stop is loaded and the knob moved onto it; with no saved stop, the current index
        // is stored instead.
        if("".equals(save_get("xiuxiIndex"))){save_set("xiuxiIndex", String.valueOf(_xiuxiIndex));}else{_xiuxiIndex=Integer.parseInt(save_get("xiuxiIndex"));isXiuXiNum=2;change_pos(_xiuxis[_xiuxiIndex],_xiuxiIndex);}
        // Runs after the rest line, so when both stops are saved isXiuXiNum ends up as 1.
        if("".equals(save_get("gameIndex"))){save_set("gameIndex", String.valueOf(_gameIndex));}else{_gameIndex=Integer.parseInt(save_get("gameIndex"));isXiuXiNum=1;change_pos(_games[_gameIndex],_gameIndex);}
        // With both timers cleared, the tick cannot start a rest while this panel is open;
        // success() starts the play timer again.
        time_clear("saveXiuXiTime");
        time_clear("saveGameTime");

    }
    /*daojishi-更新倒计时*/
    public void daojishi(int saveXiuXiTime){
        // For example, stop 1 allows 600 s, and 125 s elapsed leaves 475 s, which gives mm 7 and
        // ss 55 and the text 07:55.
        int num = xiuxiTimes[_xiuxiIndex] - saveXiuXiTime;
        int mm = num / 60;
        int ss = num - mm * 60;
        Log.i("Zfcm", mm+"时间num"+ss);
        // Any remaining time of zero or less gives 00:00, because the division rounds toward zero
        // and keeps the minutes and seconds at or below zero.
        String mmStr = mm > 9 ? String.valueOf(mm) : mm > 0 ? "0" + mm : "00";
        String ssStr = ss > 9 ? String.valueOf(ss) : ss > 0 ? "0" + ss : "00";
        Log.i("Zfcm", mmStr+"时间str"+ssStr);
        Cocos2dxHelper.TextZfcmXiuXi(mmStr+":"+ssStr);
    }
    /**
     * Works like daojishi() but reads the elapsed rest time itself.
     */
    public void daojishi2(){
        int saveXiuXiTime = time_get("saveXiuXiTime");
        int num = xiuxiTimes[_xiuxiIndex] - saveXiuXiTime;
        int mm = num / 60;
        int ss = num - mm * 60;
        Log.i("Zfcm", mm+"时间num"+ss);
        String mmStr = mm > 9 ? String.valueOf(mm) : mm > 0 ? "0" + mm : "00";
        String ssStr = ss > 9 ? String.valueOf(ss) : ss > 0 ? "0" + ss : "00";
        Log.i("Zfcm", mmStr+"时间str"+ssStr);
        Cocos2dxHelper.TextZfcmXiuXi(mmStr+":"+ssStr);
    }
    //SharedPreferences文本储存
    String save_get(String key){
        SharedPreferences sharedPreferences =_activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which the rest of the class treats as unset.
        return sharedPreferences.getString(key, "");
    }
    void save_set(String key, String Value){
        SharedPreferences sharedPreferences =_activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, Value);
        editor.apply();
    }
    //时间设置 获取 清空
    void time_set(String key){
        long millis = System.currentTimeMillis();
        save_set(key,String.valueOf(millis));
        Log.i("Zfcm", key+"时间"+millis);
    }
    int time_get(String key){
        long start = System.currentTimeMillis();
        // An unset key counts from now, so it reports 0 seconds.
        long ago =  "".equals(save_get(key)) ? start:Long.parseLong(save_get(key));
        // Whole seconds since the stored millisecond timestamp.
        int num = (int)((start - ago) / 1000);
        Log.i("Zfcm", key+"时间已过"+num);
        return num;
    }
    void time_clear(String key){
        // Stores an empty string rather than removing the key, which marks the key as unset.
        save_set(key, "");
    }
    void init_time(){
        //获取上次时间位置
        if("".equals(save_get("xiuxiIndex"))){_xiuxiIndex=0;}else{_xiuxiIndex=Integer.parseInt(save_get("xiuxiIndex"));}
        if("".equals(save_get("gameIndex"))){_gameIndex=0;}else{_gameIndex=Integer.parseInt(save_get("gameIndex"));}

        //判断继续当前张页面还是打开新的页面-休息还是游戏
        if("".equals(save_get("saveXiuXiTime")) && "".equals(save_get("saveGameTime"))){
            //两个都为空打开游戏页计时器
            addGameDate();
        }else if("".equals(save_get("saveGameTime")) && time_get("saveXiuXiTime") < xiuxiTimes[_xiuxiIndex]){
            //游戏页计时器的时间为空 休息时间没结束 直接打开休息页面
            Cocos2dxHelper.ShowZfcmXiuXi();
        }else if("".equals(save_get("saveGameTime")) && time_get("saveXiuXiTime") >= xiuxiTimes[_xiuxiIndex]){
            //游戏页计时器的时间为空 休息时间结束 清空休息页计时器打开游戏页面
            time_clear("saveXiuXiTime");
            addGameDate();
        }

    }
    /*success-保存并重新计时*/
    final void success(){
        addGameDate();
        // The play timer is set first, so init_time() only reloads the indices and opens no rest
        // view.
        init_time();
    }
    /*addGameDate-打开游戏*/
    final void addGameDate(){
        //保存游戏时间
        time_set("saveGameTime");
    }
    /*addXiuXiDate-打开休息*/
    final void addXiuXiDate(){
        //保存休息时间
        time_set("saveXiuXiTime");
    }

    /*hide-隐藏*/
    final void hide() {
        if(!isShown){
            return;
        }
        isShown = false;
        //rootView和bgView
        final ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // Both views were added through addContentView and share this parent.
        viewGroup.removeView(rootView);
        viewGroup.removeView(splashBgView);
    }
    /*TouchClickRange-判断点击在圆内*/
    public  boolean TouchClickRange(ImageView v, MotionEvent event) {
        // 获取点击的坐标值x,y
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        //获取当前view的左上角坐标：
        int[] location = new int[2];
        // The view's top-left corner in screen coordinates, matching the raw touch coordinates.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        //获取圆心：
        int dut = (v.getRight()-v.getLeft())/2;
        int x2 = left+dut;
        int y2 = top+dut;
        //计算到圆心的距离
        int dx= Math.abs(x2 - x);
        int dy = Math.abs(y2 - y);
        // For example, left 100, top 200 and width 60 give a centre of (130, 230) and a radius of
        // 30; a touch at (150, 250) is 28 away, so it counts as inside.
        int c = (int)Math.sqrt(Math.pow(dx, 2)+Math.pow(dy, 2));
        if (c > dut)
            return false;
        else
            return true;

    }
    /*Touch_Move-手指移动*/
    public void Touch_Move(MotionEvent event){
        // The touch x relative to rootView.
        int touchX = (int) event.getX();
        int	i = 0;
        int gameIn = 0;
        if(isXiuXiNum==1){
            // Keeps the last stop whose x, less 10, lies left of the touch, so the stops must be
            // ordered left to right; when none matches, stop 0 is used.
            for (i=0; i < _games.length; i++) {
                int xi=(int)_games[i].getX();
                if(touchX > xi-10){
                    gameIn = i;
                }
            }
            change_pos(_games[gameIn],gameIn);
            Log.i("Zfcm", "游戏点"+gameIn);
        }else if(isXiuXiNum==2){
            for (i=0; i < _xiuxis.length; i++) {
                int xi=(int)_xiuxis[i].getX();
                if(touchX > xi-10){
                    gameIn = i;
                }
            }
            change_pos(_xiuxis[gameIn],gameIn);
            Log.i("Zfcm", "休息点"+gameIn);
        }
    }
    //change_pos 保存设置 改变坐标
    public void change_pos(ImageView targetImageView,int index){
        if(isXiuXiNum==1){
            _gameIndex = index;
            save_set("gameIndex", String.valueOf(_gameIndex));
            // The knob copies the stop's translation, not its position, so the knob and the stops
            // need the same layout origin.
            _game.setTranslationX(targetImageView.getTranslationX());
            // For example, stop 2 sets the bar to 50 and a play limit of 2400 s.
            _gamePar.setProgress(Pars[_gameIndex]);
            //改变进度条
        }else if(isXiuXiNum==2){
            _xiuxiIndex = index;
            save_set("xiuxiIndex", String.valueOf(_xiuxiIndex));
            _xiuxi.setTranslationX(targetImageView.getTranslationX());
            _xiuxiPar.setProgress(Pars[_xiuxiIndex]);
        }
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
        // Full-screen clickable cover that keeps taps from reaching the views beneath the panel.
        _activity.addContentView(splashBgView, params);
        splashBgView.setVisibility(View.VISIBLE);
        splashBgView.setClickable(true);
        //选项摆件
        rootView = View.inflate(_activity, R.layout.zfcm_jiazhang, null);
        _activity.addContentView(rootView,layoutParams);
        rootView.setVisibility(View.VISIBLE);
        rootView.setClickable(true);

        //进度条
        _xiuxiPar = rootView.findViewById(R.id.progressBar2);
        _gamePar = rootView.findViewById(R.id.progressBar1);

        //坐标点
        _xiuxi = rootView.findViewById(R.id.imageView0);
        _game = rootView.findViewById(R.id.imageView1);
        //点击位置集合
        _xiuxis = new ImageView[5];
        _xiuxis[0] = rootView.findViewById(R.id.imageView21);
        _xiuxis[1] = rootView.findViewById(R.id.imageView22);
        _xiuxis[2] = rootView.findViewById(R.id.imageView23);
        _xiuxis[3] = rootView.findViewById(R.id.imageView24);
        _xiuxis[4] = rootView.findViewById(R.id.imageView25);
        _games = new ImageView[5];
        _games[0] = rootView.findViewById(R.id.imageView11);
        _games[1] = rootView.findViewById(R.id.imageView12);
        _games[2] = rootView.findViewById(R.id.imageView13);
        _games[3] = rootView.findViewById(R.id.imageView14);
        _games[4] = rootView.findViewById(R.id.imageView15);
        //点击事件
        ImageView closeButton = rootView.findViewById(R.id.button);
        // Closing the panel starts a new play period through success().
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                success();
                hide();
            }
        });
        ImageView closeButtonGame = rootView.findViewById(R.id.button1);
        closeButtonGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button opens the rest view; because init() cleared both timers, its
                // countdown shows the full rest length.
                Cocos2dxHelper.ShowZfcmXiuXi();
                hide();
            }
        });

        //点击位置
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Every event returns true so that the panel keeps receiving the move events that
                // follow a down.
                switch(e.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Takes the slider whose knob was touched; a touch on neither knob moves nothing.
                        isXiuXiNum = TouchClickRange(_game, e) ? 1 : TouchClickRange(_xiuxi, e) ? 2 : 0;
                        Touch_Move(e);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        Touch_Move(e);
                        return true;
                }
                return true;
            }
        });


    }
}
