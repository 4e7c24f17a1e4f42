/*
 * Splash screen that checks the app's signature, asks once for phone-state permission, then shows
 * a splash ad before moving on to MainActivity. onCreate finishes at once if the signature check
 * fails. Otherwise it requests the permission, or goes straight to initData when an earlier
 * refusal was saved. initData stores a root-or-emulator flag and the device ID in MyApplication's
 * static fields, then creates the ad with this activity as its listener. Dismissing the ad, or
 * failing to load one, starts MainActivity and finishes the splash.
 */
package com.velvevex.yyz.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.utils.RootUtils;
import com.velvevex.yyz.utils.SignCheck;
import com.velvevex.yyz.utils.SystemUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class LauncherActivity extends MyBaseActivity implements SplashADListener {
    private SplashAD splashAD;
    /**
     * Always this activity; kept so anonymous callbacks can use it as a Context.
     */
    private Activity mContext;
    private TextView skipView;
    /**
     * Filled with the whole seconds left on the ad countdown in onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Mirrors the persisted "isRefused" preference, so a saved refusal skips the permission prompt
     * on later launches.
     */
    private boolean isRefused;
    private FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);
        skipView = (TextView) findViewById(R.id.skip_view);
        layout = (FrameLayout) findViewById(R.id.splash_container);
        mContext = this;
        // Defaults to false, so on the first launch the permission request below runs.
        isRefused = PreferencesUtils.getBoolean(mContext, "isRefused", false);
        // SignCheck is given a fixed colon-separated fingerprint; when check() returns false, the
        // activity finishes before any permission request, device lookup or ad load.
        boolean isLegal = new SignCheck(this, "7F:CF:EB:27:C1:CE:06:4B:A9:13:FB:69:14:48:A7:78:7B:52:E0:B1").check();
        if (isLegal) {
            if (isRefused) {
                initData();
            } else {
                doReadPhonePermisssion();
            }
        } else {
            finish();
        }
    }

    private void initData() {
        // True when either check reports a virtual machine or a rooted device.
        MyApplication.sRoot = (SystemUtils.isVirtualMachine(mContext)
                || RootUtils.isDeviceRooted());
        MyApplication.sDeviceID = SystemUtils.getMIEI(mContext);
        // The activity is both the host and the SplashADListener, so the onAD* and onNoAD methods
        // below receive the ad's events.
        fetchSplashAD(this, layout, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
    }

    private void jumpDelay(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, delay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The -1 default means any real version code exceeds it on a fresh install. For example,
        // saved 3 and current 4 creates the shortcut and stores 4; saved 4 and current 4 does
        // nothing.
        int savedVersionCode = PreferencesUtils.getInt(mContext, "first_install", -1);
        int versionCode = SystemUtils.getVersionCode(mContext);
        if (savedVersionCode < versionCode) {
            PreferencesUtils.putInt(mContext, "first_install", versionCode);
            SystemUtils.createShortCut(mContext);
        }
    }

    private void doReadPhonePermisssion() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        // Both outcomes end in initData, so startup continues whether or not the permission is
        // granted; request code 1 is the one onActivityResult checks.
        performCodeWithPermission(getString(R.string.permission_rp_storage), 1, perms,
                new MyBaseActivity.PermissionCallback() {
                    @Override
                    public void hasPermission() {
                        initData();
                    }

                    @Override
                    public void noPermission(Boolean isNever) {
                        // Persisting the refusal makes the next onCreate call initData directly
                        // instead of asking again.
                        isRefused = true;
                        PreferencesUtils.putBoolean(mContext, "isRefused", true);
                        initData();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code given to performCodeWithPermission, so coming back from that
        // request runs the permission flow again.
        if (requestCode == 1) {
            doReadPhonePermisssion();
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Back presses are not passed to the superclass's default handling while the splash is
        // shown.
        if (key == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(key, event);
    }

    /**
     * 拉取开屏广告
     *
     * @param activity     展示广告的activity
     * @param adContainer  展示广告的大容器
     * @param skipView     自定义的跳过按钮
     * @param appId        应用ID
     * @param posId        广告位ID
     * @param adListener   广告状态监听器
     * @param fetchDelay   拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipView,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Kept in a field so the ad object stays referenced while the activity lives.
        splashAD = new SplashAD(activity, adContainer, skipView, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * finish() after startActivity removes the splash from the back stack, so Back in MainActivity
     * cannot return here.
     */
    private void next() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));

        // 如果加载广告失败，则直接跳转
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second: 2600 ms gives 3 and 400 ms gives 0.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }
}
