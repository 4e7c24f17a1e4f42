/*
 * Demo screen that connects buttons to three ad managers and a points manager. onCreate finds the
 * views, builds the managers, then registers this activity as the one click listener. onClick then
 * dispatches by view id. The banner manager is the only one tied to the lifecycle: it is restarted
 * in onStart, stopped in onStop and released in onDestroy. The pop and full-pop managers are
 * created once and driven only by clicks. The points manager is fetched through a static getter on
 * each click instead of being kept in a field.
 */
package com.telreto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telreto.util.AdManager;
import com.telreto.util.BannerAdManager;
import com.telreto.util.FullPopAdManager;
import com.telreto.util.MyLogger;
import com.telreto.util.PointsManager;
import com.telreto.util.PopAdManager;
import com.telreto.view.AdView;
import com.velvevex.yyz.R;

public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_demo);

        // Order matters: setClickListeners dereferences the buttons, and initParams hands adView
        // to the banner manager, and initViews assigns both. Running either one first would throw
        // or pass a null view.
        initViews();
        initParams();
        setClickListeners();
    }

    private Button popAdButton;
    private Button bannerAdButton;
    private Button fullPopAdButton;
    private Button pointsWallButton;
    private Button closeAdButton;

    private Button queryPointsButton;
    private Button awardPointsButton;
    private Button spendPointsButton;
    private Button resetPointsButton;
    private TextView pointsTextView;

    private Button pointsWallWithKeyButton;

    private void initViews() {
        popAdButton = (Button)findViewById(R.id.main_pop_ad_button);
        bannerAdButton = (Button)findViewById(R.id.main_banner_ad_button);
        fullPopAdButton = (Button)findViewById(R.id.main_full_pop_ad_button);

        // The banner manager is given this view, so it must be looked up here before initParams
        // constructs that manager.
        adView = (AdView)findViewById(R.id.main_ad_view);

        pointsWallButton = (Button)findViewById(R.id.main_points_wall_button);
        closeAdButton = (Button)findViewById(R.id.main_close_ad_button);

        queryPointsButton = (Button)findViewById(R.id.main_query_points_button);
        awardPointsButton = (Button)findViewById(R.id.main_award_points_button);
        spendPointsButton = (Button)findViewById(R.id.main_spend_points_button);
        pointsTextView = (TextView)findViewById(R.id.main_points_textView);
        resetPointsButton = (Button)findViewById(R.id.main_reset_points_button);

        pointsWallWithKeyButton = (Button)findViewById(R.id.main_points_wall_with_key_button);
    }

    /**
     * All three are typed as AdManager so onClick can drive each of them through the same
     * obtainAd, showAd and closeAd calls.
     */
    private AdManager bannerAdManager;
    private AdManager popAdManager;
    private AdManager fullPopAdManager;

    private AdView adView;

    private void initParams() {
        // The banner manager is the only one given a view to render into; the pop and full-pop
        // managers receive just the activity. Each constructor also takes an opaque string
        // argument.
        bannerAdManager = new BannerAdManager(adView, this,
                "WDsHZgJsAGI="
        );

        popAdManager = new PopAdManager(this,
                "UjFQN1AyBmI="
        );

        fullPopAdManager = new FullPopAdManager(this,
                "VDcHYFc1Dmg="
        );
    }

    /**
     * 设置按钮点击事件监听器
     */
    private void setClickListeners() {
        // One listener serves every button, so all dispatch happens in onClick's switch. A new
        // button needs both a line here and a case there, or its clicks do nothing.
        popAdButton.setOnClickListener(this);
        bannerAdButton.setOnClickListener(this);
        fullPopAdButton.setOnClickListener(this);
        pointsWallButton.setOnClickListener(this);
        closeAdButton.setOnClickListener(this);

        queryPointsButton.setOnClickListener(this);
        awardPointsButton.setOnClickListener(this);
        spendPointsButton.setOnClickListener(this);
        resetPointsButton.setOnClickListener(this);

        pointsWallWithKeyButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // reStart here pairs with stop in onStop, so only the banner manager follows the
        // activity's visibility.
        bannerAdManager.reStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        bannerAdManager.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // closeResource runs after super.onDestroy and only for the banner manager; the pop
        // managers get no release call here.
        bannerAdManager.closeResource();
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values needs them to be compile-time constants, which holds in an
        // application module but not in an Android library module.
        switch (v.getId()) {
            case R.id.main_pop_ad_button : {
                // Each ad button calls obtainAd and then showAd on the same click, with nothing in
                // between.
                popAdManager.obtainAd();
                popAdManager.showAd();
            }break;
            case R.id.main_banner_ad_button : {
                bannerAdManager.obtainAd();
                bannerAdManager.showAd();
            }break;
            case R.id.main_full_pop_ad_button : {
                fullPopAdManager.obtainAd();
                fullPopAdManager.showAd();
            }break;
            case R.id.main_points_wall_button : {
                PointsManager.getInsance(this, "UjFVN1U0Uz8=").showPointsWall();
            }break;
            case R.id.main_points_wall_with_key_button : {
                // Same getter as the plain points wall case, with one extra string argument.
                PointsManager.getInsance(this, "UjFVN1U0Uz8=", "YOUR_APP_SECRET").showPointsWall();
            }break;
            case R.id.main_close_ad_button : {
                // All three ad kinds are closed at once, whichever were actually shown.
                bannerAdManager.closeAd();
                popAdManager.closeAd();
                fullPopAdManager.closeAd();
            }break;
            case R.id.main_query_points_button : {
                // The result comes back through the listener, so the label is updated inside
                // onQuery and not after this call returns.
                PointsManager.getInsance(this, "UjFVN1U0Uz8=").queryPoints(new PointsManager.OnPointsQueryListener() {
                    @Override
                    public void onQuery(int currentPoints) {
                        MyLogger.jLog().d("currentPoints = " + currentPoints);
                        pointsTextView.setText("积分：" + currentPoints);
                    }
                });
            }break;
            case R.id.main_award_points_button : {
                // Award and spend both use a fixed amount of 10. The label shows the callback's
                // currentPoints whether isSuccess is true or false.
                PointsManager.getInsance(this, "UjFVN1U0Uz8=").awardPoints(10, new PointsManager.OnPointsAwardListener() {
                    @Override
                    public void onAward(boolean isSuccess, int currentPoints) {
                        MyLogger.jLog().d("onAward = " + isSuccess + " " + currentPoints);
                        pointsTextView.setText("积分：" + currentPoints);
                    }
                });
            }break;
            case R.id.main_spend_points_button : {
                PointsManager.getInsance(this, "UjFVN1U0Uz8=").spendPoints(10, new PointsManager.OnPointsSpendListener() {
                    @Override
                    public void onSpend(boolean isSuccess, int currentPoints) {
                        MyLogger.jLog().d("onSpend = " + isSuccess + " " + currentPoints);
                        pointsTextView.setText("积分：" + currentPoints);
                    }
                });
            }break;
            case R.id.main_reset_points_button : {
                // Reset only logs its outcome. The label keeps its last text until a query, award
                // or spend refreshes it.
                PointsManager.getInsance(this, "UjFVN1U0Uz8=").resetPoints(new PointsManager.OnPointsResetListener() {
                    @Override
                    public void onReset(boolean isSuccess) {
                        MyLogger.jLog().d("reset = " + isSuccess);
                    }
                });
            }break;
        }
    }
}
