/*
 * Hosts the Unity player as a fullscreen activity and connects it to the app's native modules.
 * onCreate builds the player and splash views, calls super.onCreate, and then starts the bridges,
 * notification and auth modules in a fixed order. Lifecycle, memory, focus, input and new-intent
 * events are forwarded to the player, and most lifecycle events also go to the ads and analytics
 * bridges. A push value taken from the launch or new intent is kept in a static field and passed
 * on to Notification. A timer flickers a tiny icon while the activity is resumed, and a lazily
 * created worker thread runs queued Runnables one at a time.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.plugin.analytics.DeepLinkHelper;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    /**
     * Set in onCreate before any module is initialized, and read by the mask timer task and
     * hasLauncher; it stays null until the first onCreate.
     */
    public static UnityPlayerActivity app;
    /**
     * "-1" means no push-opened value; otherwise it holds the "push" extra from the latest intent
     * that carried one.
     */
    public static String pushOpenValue = "-1";

    public ImageView launchImage;
    public ImageView launchImageBg;
    public AnimationDrawable launchAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any content view is set, so the cutout mode is already in the window
        // attributes when the layout is built.
        fullWindow_after_p();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Assigned first because initLaunch and the bridge init calls below are handed this static
        // reference.
        app = this;

        // start to init players
        initLaunch();
        // super.onCreate runs only after initLaunch has already set the Unity player as the
        // content view.
        super.onCreate(savedInstanceState);
        // The "unity" extra goes through the overridable hook and is written back to the intent;
        // the base hook returns it unchanged.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        dealSystemUI(); // Hide the system UI for fullscreen

        // Init the basic module
        PSNative.init(this);
        PSNetwork.init(this);
        initMask();

        AdsBridge.init(app);
        AnalyticsBridge.init(app);
        GooglePayBridge.initPaySdk(app);

        FirebaseHelper.init(this);
        FacebookManager.init(app);
        GoogleAuthManager.init(this.app, getApplicationContext());
        if(getIntent() != null && getIntent().hasExtra("push") ){
            pushOpenValue = getIntent().getStringExtra("push");
            // The push service stores the extra as a String and a local notification stores it as
            // an int, so a null here means an int extra. For example, int 3 becomes "3".
            if(pushOpenValue == null){
                pushOpenValue = "" + getIntent().getIntExtra("push", -1);
            }
            Notification.setPushOpenValue(pushOpenValue);
        }
        Notification.init(this);
        FirebaseNotification.init(this);
        LockScreenBride.onActivityCreate(this);
        //Keep the screen from dark.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Initial battery status
        NativeManager.initBattery();
        // Get DeepLink
        AnalyticsBridge.requestDeepLink();

        HelpShiftXManager.initHelpShift(this, "YOUR_HELPSHIFT_PLATFORM_ID", "support.example");
    }

    @Override public void onUnityPlayerUnloaded() { moveTaskToBack(true); }

    @Override public void onUnityPlayerQuitted() { android.os.Process.killProcess(android.os.Process.myPid()); }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so that later getIntent calls see this one and not the launch
        // intent.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        DeepLinkHelper.resolvedDeepLink(this,intent);

        //Used to obtain the information of the notification field
        // The push service puts the value as a String, a local notification as an int.
        if(intent.hasExtra("push")){
            String pushValue = intent.getStringExtra("push");
            if (pushValue == null) {
                pushValue = "" + intent.getIntExtra( "push", -1 );
            }
            // A value of -1 is dropped. "5", for example, updates pushOpenValue, updates
            // Notification and is sent to the SDKMessenger object's OnPushNoticeCallBack.
            int value = Integer.parseInt(pushValue);
            if(value != -1) {
                pushOpenValue = pushValue;
                Notification.setPushOpenValue(pushValue);
                UnityPlayer.UnitySendMessage("SDKMessenger","OnPushNoticeCallBack", pushValue);
            }

        }
    }
    @Override protected void onRestart()
    {
        super.onRestart();
    }
    @Override protected void onDestroy ()
    {
        // The player is destroyed before super.onDestroy; the timer is then cancelled and the
        // worker interrupted, which makes it return from its sleep.
        mUnityPlayer.destroy();
        super.onDestroy();
        mTimer.cancel();
        if (_asyncThread != null) {
            _asyncThread.interrupt();
        }

        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        AnalyticsBridge.onDestroy();

    }
    // onPause is called when starting another activity, or the screen is locked,
    // or the active activity and a screen is covered by a dialog box
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // Setting this flag makes the mask timer task skip its work while the activity is paused.
        mPause = true;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_PAUSE);
        AnalyticsBridge.onPause();
    }
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // Clearing this flag lets the mask timer start toggling again.
        mPause = false;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_RESUME);
        AnalyticsBridge.onResume();
    }
    @Override protected void onStart()
    {
        super.onStart();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
        AnalyticsBridge.onStart();
    }
    @Override protected void onStop()
    {
        super.onStop();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
        AnalyticsBridge.onStop();
    }
    @Override public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical level triggers the player's low-memory handling; milder trim levels
        // just go to the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
    // Re-apply the fullscreen system UI whenever the window regains focus
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // Focus changes can bring the system bars back, so the immersive flags are set again
            // each time focus returns.
            dealSystemUI();
        }
    }



    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events go straight to the player. All other events take the normal dispatch
        // path, which ends in the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    private void fullWindow_after_p()
    {
        try { // above Android P
            // API 28 is Android P, the first level that has layoutInDisplayCutoutMode; short-edges
            // mode lets content extend into the cutout.
            if(Build.VERSION.SDK_INT >= 28)
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) { Log.e("[window] --Exception", e.toString()); }
    }
    private void dealSystemUI()
    {
        View decorView = getWindow().getDecorView();
        try {
            // Sticky immersive mode hides both the status bar and the navigation bar, while the
            // layout flags keep the content laid out full-screen under them.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) { Log.e("[systemui] --Exception", e.toString()); }
    }

    /**
     * Only 0.004f and 0 are ever assigned, so the exact float comparison in the toggle always
     * matches one of them.
     */
    private float mCurrentAlpha = 0.004f;
    /**
     * Starts as true, so the mask stays still until the first onResume.
     */
    private boolean mPause = true;
    private Timer mTimer = new Timer();
    private void initMask() {
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.app_icon);
        imageView.setAlpha(mCurrentAlpha);
        // The icon is 10 by 10 pixels in the bottom-right corner, added over the existing content
        // view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(10, 10);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addContentView(imageView, layoutParams);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mPause) {
                    return;
                }
                // The task runs on the Timer thread, but view alpha has to be changed on the UI
                // thread.
                UnityPlayerActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentAlpha = mCurrentAlpha == 0.004f ? 0 : 0.004f;
                        imageView.setAlpha(mCurrentAlpha);
                    }
                });
            }
        };
        // The first run comes after 100 ms and then repeats every 100 ms, so the alpha goes 0.004
        // → 0 → 0.004 about ten times a second.
        mTimer.schedule(task, 100, 100); // Toggle the mask icon's alpha every 100 ms while resumed
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.onActivityResult(requestCode, resultCode, data);
        GooglePayBridge.onActivityResult(requestCode, resultCode, data);
    }

    private LaunchAnimator mAnimator;

    /**
     * This is the hook that subclasses override to change the player's command line; the base
     * version returns its input.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) { return cmdLine; }


    private void initLaunch()
    {
        // The activity is passed as both context and lifecycle listener, so onUnityPlayerUnloaded
        // and onUnityPlayerQuitted land here.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The splash: the splash_ani picture on a white background, and on top the logo playing the
        // happibibts frames; createLaunch animates them.
        launchImageBg = new ImageView(this);
        launchImageBg.setImageResource(R.drawable.splash_ani);
        // The full-screen background is added to the player's view before the logo, so the logo
        // draws on top of it.
        mUnityPlayer.addView(launchImageBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        launchAnim = new AnimationDrawable();
        launchAnim.setOneShot(true);
        for (int i = 1; i <= 50; i++) {
            // Frame names use two-digit numbers; i = 7, for example, looks up "happibibts_07".
            int frame = getResources().getIdentifier(String.format("happibibts_%02d", i), "drawable", getPackageName());
            // Fifty frames at 35 ms each make a one-shot run of 1750 ms.
            launchAnim.addFrame(getResources().getDrawable(frame, null), 35);
        }
        launchImage = new ImageView(this);
        launchImage.setImageDrawable(launchAnim);
        mUnityPlayer.addView(launchImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAnimator = new LaunchAnimator(launchImage, launchImageBg, mUnityPlayer, 0.5f);
    }

    public void createLaunch() {
        // Returns without doing anything if initLaunch has not yet created the animator.
        if (mAnimator == null) {
            return;
        }
        launchAnim.start();
        mAnimator.startAnimation();
    }

    public static boolean hasLauncher() {
        // Always returns true and needs app to be set.
        app.getPackageName();
        return true;
    }

    private void noticeNative(String pushValue)
    {
    }

    private Thread _asyncThread = null;
    /**
     * The list is synchronized because callers add to it on their own threads while the worker
     * removes from it.
     */
    private List<Runnable> _asyncFuncList = Collections.synchronizedList(new LinkedList<Runnable>());

    private void _initAsyncThread()
    {
        _asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // An interrupt during the sleep ends the loop, which is how onDestroy
                        // stops the worker.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // The worker is the only consumer, so a non-empty check followed by remove(0)
                    // cannot race. Each 5 ms pass runs at most one task.
                    if (!_asyncFuncList.isEmpty()) {
                        Runnable work = _asyncFuncList.remove(0);
                        work.run();
                    }
                }
            }
        });

        _asyncThread.start();
    }

    public void runAsyncThread(Runnable run)
    {
        // A new worker is started if none exists or if the last one has ended, for example after a
        // task threw.
        if (_asyncThread == null || !_asyncThread.isAlive())
        {
            _initAsyncThread();
        }

        // The task is queued after the worker has been started, and it is picked up on a later
        // poll in queue order.
        _asyncFuncList.add(run);
    }
}
