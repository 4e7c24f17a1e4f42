/*
 * Drives the app's home screen: a cached home-data JSON is shown at once, then fresh home data,
 * article data, balance and update info are requested, and the header texts and grid are filled
 * from the parsed model. mHomeDataCallback is the shared sink for home data, and several paths
 * re-post the same request to requestUrl with the current ua header. These paths are a red-packet
 * refresh, sign-in success, login success and taps made before data has arrived; each successful
 * response is stored as "cache" for the next start. Header and grid taps are gated on isLogin,
 * which mirrors the "isLogin" preference; when it is false, a login dialog starts WeChat login,
 * whose listener updates the flag and ua before reloading. Grid taps dispatch on the tapped
 * entry's action string to a web window, a sign-in check, the forward screen or the daily gift
 * check.
 */
package com.velvevex.yyz.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.RePluginUtils;
import com.app.library.HTTP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvevex.yyz.R;
import com.velvevex.yyz.adapter.MainAdapter;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.bean.AppUpdateEntity;
import com.velvevex.yyz.bean.ArticleData;
import com.velvevex.yyz.bean.BalanceData;
import com.velvevex.yyz.bean.CheckEntity;
import com.velvevex.yyz.bean.HomeDataModel;
import com.velvevex.yyz.bean.SignInEntity;
import com.velvevex.yyz.callback.AppUpdateCallback;
import com.velvevex.yyz.callback.SignInCallback;
import com.velvevex.yyz.dialog.AlreadySignInDialog;
import com.velvevex.yyz.dialog.AppLoginDialog;
import com.velvevex.yyz.dialog.AppUpdateDialog;
import com.velvevex.yyz.dialog.LoginFailedDialog;
import com.velvevex.yyz.dialog.OpenRedpacketTipsDialog;
import com.velvevex.yyz.dialog.RedPacketDialog;
import com.velvevex.yyz.dialog.SignInDialog;
import com.velvevex.yyz.dialog.SignInSuccessDialog;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.LogUtils;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.utils.SystemUtils;
import com.velvevex.yyz.utils.ToastUtils;
import com.velvevex.yyz.utils.WeChatLoginUtils;
import com.velvevex.yyz.widget.CircleSmartImageView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import okhttp3.Call;

/**
 * Home activity; performCodeWithPermission, alertAppSetPermission and PermissionCallback are not
 * declared here and are used as inherited from MyBaseActivity.
 */
public class MainActivity extends MyBaseActivity {

    private Context mContext;
    private Button paimingsai;
    /**
     * User-Agent header sent on every api request; it is read in initData and re-read after WeChat
     * login succeeds, so requests started before login carry the earlier value.
     */
    private String ua;
    /**
     * In-memory copy of the "isLogin" preference; it is re-read in onResume and rewritten by the
     * login listener and by the home callback when the status is -1.
     */
    private boolean isLogin;
    /**
     * Last raw home-data JSON stored by mHomeDataCallback; it is null on a first run.
     */
    private String cache;
    /**
     * Time in milliseconds of the back press that last showed the exit hint; the starting value of
     * 0 makes the first press always show the hint.
     */
    private long exitTime = 0l;
    /**
     * Built on the first update notice and reused afterwards, so repeated checks from onResume
     * never stack several dialogs.
     */
    private AppUpdateDialog appUpdateDialog;
    private Gson mGson;
    /**
     * Home-data endpoint shared by the first load and every refresh path below.
     */
    private String requestUrl = "http://api.example/?cur_plat=android";
    /**
     * Set only from a network response, never from the cache, so it stays null until the first
     * successful reply even while cached data is on screen.
     */
    private HomeDataModel dataModel;
    private GridView mGridView;
    private TextView tvNotice, tvUserId, tvBalanceNum, tvKefu;
    private TextView total, invite;
    private ProgressBar progress;
    private CircleImageView dots;
    private CircleSmartImageView mImageView;
    private MainAdapter mMainAdapter;
    private WeChatLoginUtils mLoginUtils;

    private FrameLayout bannerContainer;
    BannerView bv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is stored before the layout is inflated, so it is available while the widgets
        // are created.
        MyApplication.SCREEN_WIDTH = getDisplayInfomation();
        setContentView(R.layout.activity_main);
        // initData must run before initView, because initView parses cache with mGson, and the
        // listeners it installs rely on mLoginUtils and ua.
        initData();
        initView();
        // Fresh home data replaces whatever initView drew from the cache once mHomeDataCallback
        // receives it.
        OkHttpUtils
                .post()
                .url(requestUrl)
                .addHeader("User-Agent", ua)
                .build()
                .execute(mHomeDataCallback);
        // The article list is kept in the static MyApplication.sArticleDatas rather than in this
        // activity.
        OkHttpUtils
                .get()
                .url("http://api.example/share_article/data")
                .addHeader("User-Agent", ua)
                .build()
                .execute(mArticleDataCallback);
        requestPermission();
        RePluginUtils.startLoadPlugin("http://update.example/android/share.json");
        // getBanner adds its view to bannerContainer, so this call needs initView to have run
        // first.
        getBanner().loadAD();
    }

    private void initData() {
        mContext = this;
        mGson = new Gson();
        ua = WeChatLoginUtils.getUserAgentString(mContext);
        mLoginUtils = WeChatLoginUtils.getInstance(mContext);
        mLoginUtils.setOnLoginListener(mOnLoginListener);
        isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        cache = PreferencesUtils.getString(mContext, "cache", null);
        PreferencesUtils.putBoolean(mContext, "localShare", false);
    }

    private void initView() {
        bannerContainer = (FrameLayout) this.findViewById(R.id.bannerContainer);
        tvNotice = findViewById(R.id.tvNotice);
        tvUserId = findViewById(R.id.tvUserId);
        tvBalanceNum = findViewById(R.id.tvBalanceNum);
        dots = findViewById(R.id.dots);
        tvKefu = findViewById(R.id.tvKefu);
        total = findViewById(R.id.total);
        total.setOnClickListener(mOnClickListener);
        invite = findViewById(R.id.invite);
        invite.setOnClickListener(mOnClickListener);
        mImageView = findViewById(R.id.smartImageView);
        mImageView.setOnClickListener(mOnClickListener);
        findViewById(R.id.notice).setOnClickListener(mOnClickListener);
        findViewById(R.id.kefu).setOnClickListener(mOnClickListener);
        findViewById(R.id.status_tips).setOnClickListener(mOnClickListener);
        paimingsai = findViewById(R.id.paimingsai);
        paimingsai.setOnClickListener(mOnClickListener);
        progress = findViewById(R.id.progress);
        mGridView = findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(mOnItemClickListener);

        // Gson returns null for a null string, so a first run skips this step; a cached model
        // whose list is empty is skipped as well, which leaves the progress bar visible.
        HomeDataModel model = mGson.fromJson(cache, HomeDataModel.class);
        if (model != null && model.getList() != null && model.getList().size() > 0) {
            setWidgetData(model);
        }
    }

    /**
     * Fills the header, the texts and the grid from a model and then hides the progress bar; it
     * runs both for the cached model and for each fresh response.
     */
    private void setWidgetData(HomeDataModel model) {
        if (model == null) {
            return;
        }
        // The red dot is shown for any nonzero count and hidden only for 0.
        if (model.getNotice_red_point() == 0) {
            dots.setVisibility(View.INVISIBLE);
        } else {
            dots.setVisibility(View.VISIBLE);
        }
        // A gift dialog opens whenever the model handed in has has_gift equal to 1, whether that
        // model came from the cache or from the network.
        if (model.getNpc_gift().getHas_gift() == 1) {
            RedPacketDialog dialog = new RedPacketDialog(this);
            dialog.setOnOpenRedPacketResultListener(mOnOpenRedPacketResultListener);
            dialog.setMessage(model.getNpc_gift().getSender_nickname(), model.getNpc_gift().getSender_avatar());
            dialog.setUid(model.getUid());
            dialog.show();
        }
        // The three banner titles pair with the clicks below: btn_1 goes with notice, btn_2 with
        // paimingsai and btn_3 with kefu.
        tvNotice.setText(model.getBanner_btns().getBtn_1().getTitle());
        paimingsai.setText(model.getBanner_btns().getBtn_2().getTitle());
        tvKefu.setText(model.getBanner_btns().getBtn_3().getTitle());
        mImageView.setImageUrl(model.getAvatar());
        tvUserId.setText("ID:".concat(model.getUid()));
        tvBalanceNum.setText(String.valueOf(model.getBalance()));
        total.setText("总收入" + model.getHistory_income() + "元");
        invite.setText("共邀请" + model.getInvate_nums() + "人");
        // A new adapter is built on every call, so the grid always shows exactly the list of the
        // latest model.
        mMainAdapter = new MainAdapter(model.getList());
        mGridView.setAdapter(mMainAdapter);
        progress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-read on each resume, so a preference value written while this screen was
        // paused takes effect before the next tap.
        isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        mLoginUtils.getWXAccessToken();
        // The balance request touches only three texts and leaves dataModel and the grid
        // unchanged.
        OkHttpUtils
                .post()
                .url("http://api.example/index/get_index_flash_data")
                .addHeader("User-Agent", ua)
                .build()
                .execute(mBalanceCallback);
        // The update check is the only request here sent without the User-Agent header.
        OkHttpUtils
                .get()
                .url("http://update.example/android/update.json")
                .build()
                .execute(mAppUpdateCallback);
        HTTP.sendRequestWithHttpClient(MainActivity.this);
    }

    /**
     * A failure only shows a toast, and any cached view stays on screen.
     */
    private StringCallback mHomeDataCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtils.showToast(mContext, "你进入了没有网络的二次元~");
        }

        @Override
        public void onResponse(String response, int id) {
            dataModel = mGson.fromJson(response, HomeDataModel.class);
            // A status of -1 clears login both in the preference and in the field, so the next
            // gated tap shows the login dialog.
            if (dataModel.getStatus() == -1) {
                PreferencesUtils.putBoolean(mContext, "isLogin", false);
                isLogin = false;
            }
            mMainAdapter = new MainAdapter(dataModel.getList());
            setWidgetData(dataModel);
            // The raw response is saved only after it has been parsed and displayed, and it
            // becomes the cache read by initData on the next start.
            PreferencesUtils.putString(mContext, "cache", response);
        }
    };

    /**
     * When the red-packet dialog reports a result, the home data is requested again.
     */
    private RedPacketDialog.OnOpenRedPacketResultListener mOnOpenRedPacketResultListener = new RedPacketDialog.OnOpenRedPacketResultListener() {

        @Override
        public void refresh() {
            OkHttpUtils
                    .post()
                    .url(requestUrl)
                    .addHeader("User-Agent", ua)
                    .build()
                    .execute(mHomeDataCallback);
        }
    };

    /**
     * Every header button and every web-type grid item opens through here; the "forward" extra
     * always carries the same fixed value.
     */
    private void openNewWindow(String url) {
        Intent intent = new Intent(mContext, NewWindow.class);
        intent.putExtra("forward", "forward");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // status_tips is handled before the login check, so it works while logged out.
            if (v.getId() == R.id.status_tips) {
                SystemUtils.openQQ(mContext);
                return;
            }
            if (isLogin) {
                // When the user is logged in but no fresh data exists yet, a tap only triggers a
                // reload, and it must be repeated once the data has arrived.
                if (dataModel == null) {
                    OkHttpUtils
                            .post()
                            .url(requestUrl)
                            .addHeader("User-Agent", ua)
                            .build()
                            .execute(mHomeDataCallback);
                    return;
                }
                if (v.getId() == R.id.notice) {
                    openNewWindow(dataModel.getBanner_btns().getBtn_1().getUrl());
                } else if (v.getId() == R.id.kefu) {
                    openNewWindow(dataModel.getBanner_btns().getBtn_3().getUrl());
                } else if (v.getId() == R.id.paimingsai) {
                    openNewWindow(dataModel.getBanner_btns().getBtn_2().getUrl());
                } else if (v.getId() == R.id.smartImageView) {
                    openNewWindow(dataModel.getProfile_url());
                } else if (v.getId() == R.id.total) {
                    openNewWindow(dataModel.getIncome_url());
                } else if (v.getId() == R.id.invite) {
                    openNewWindow(dataModel.getInvite_url());
                }
            } else {
                // A logged-out tap on any gated view shows the login dialog; only its WeChat
                // option acts, and the mobile option does nothing.
                AppLoginDialog dialog = new AppLoginDialog(mContext);
                dialog.setOnLoginListener(new AppLoginDialog.OnLoginListener() {

                    @Override
                    public void onWxLogin() {
                        mLoginUtils.onClickWeChatLogin();
                    }

                    @Override
                    public void onMobileLogin() {

                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * 获取屏幕宽度
     */
    private int getDisplayInfomation() {
        // getRealSize on API 17 and above counts system decorations such as the navigation bar,
        // while getSize leaves them out, so the stored width can differ between the two branches
        // on the same device.
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindowManager().getDefaultDisplay().getRealSize(point);
        } else {
            this.getWindowManager().getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Request code 0; when the permission is granted the folder is created, and a denial leads to
     * a prompt to change the app settings.
     */
    private void requestPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_rc_storage), 0, perms,
                new PermissionCallback() {

                    @Override
                    public void hasPermission() {
                        FileUtils.createFolder();
                    }

                    @Override
                    public void noPermission(Boolean hasCheckAlways) {
                        alertAppSetPermission(getString(R.string.permission_storage_deny_again));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit: a press at t=10000 shows the hint and sets exitTime to 10000, and
        // a press at t=11500 gives 1500 ≤ 2000 and finishes; a press at t=12500 instead gives
        // 2500, shows the hint again and resets exitTime.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Both back branches consume the event, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the daily gift check: a status of 0 means no packet can be opened and info picks the
     * message, while any other status can show the amount won; errors are ignored.
     */
    private StringCallback checkCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            CheckEntity entity = mGson.fromJson(response, CheckEntity.class);
            if (entity.getStatus() == 0) {
                OpenRedpacketTipsDialog dialog = new OpenRedpacketTipsDialog(mContext);
                dialog.setOwnerActivity(MainActivity.this);
                // Info strings not listed here show nothing at all.
                switch (entity.getInfo()) {
                    case "has_geted_gift":
                        dialog.setText("您今天已经拆过红包了,明天再来吧！！");
                        dialog.show();
                        break;
                    case "gift_condition_fail":
                        dialog.setText("当天转发收入超过10元才能抢红包哦，每天都能抢，努力赚钱吧！！");
                        dialog.show();
                        break;
                    case "no_login":
                        ToastUtils.showToast(mContext, "打开失败");
                        break;
                }
            } else {
                SignInSuccessDialog dialog = new SignInSuccessDialog(mContext);
                dialog.setOwnerActivity(MainActivity.this);
                // With a nonzero status, only "give_gift_ok" shows the success dialog, whose
                // refresh listener reloads the home data.
                if (entity.getInfo().equals("give_gift_ok")) {
                    dialog.setTextNum(entity.getData().getGift_amount(), new RedPacketDialog.OnOpenRedPacketResultListener() {

                        @Override
                        public void refresh() {
                            OkHttpUtils
                                    .post()
                                    .url(requestUrl)
                                    .addHeader("User-Agent", ua)
                                    .build()
                                    .execute(mHomeDataCallback);
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    /**
     * Updates only the balance, income and invite texts from the lighter endpoint; the grid and
     * dataModel stay as they were.
     */
    private StringCallback mBalanceCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            BalanceData data = mGson.fromJson(response, BalanceData.class);
            if (data != null && data.getData() != null) {
                tvBalanceNum.setText(String.valueOf(data.getData().getBalance()));
                total.setText("总收入" + data.getData().getHistory_income() + "元");
                invite.setText("共邀请" + data.getData().getInvite_num() + "人");
            }
        }
    };

    private StringCallback mArticleDataCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            LogUtils.e(response);
            // A TypeToken is needed because the target is the generic List<ArticleData>, whose
            // element type a plain class literal cannot carry.
            MyApplication.sArticleDatas = mGson.fromJson(response, new TypeToken<List<ArticleData>>() {
            }.getType());
        }
    };

    /**
     * Uses the same login gate as the header clicks; it needs dataModel's list because position
     * indexes into the same list that setWidgetData gave the adapter.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isLogin) {
                if (dataModel == null || dataModel.getList() == null) {
                    OkHttpUtils
                            .post()
                            .url(requestUrl)
                            .addHeader("User-Agent", ua)
                            .build()
                            .execute(mHomeDataCallback);
                    return;
                }
                // The action of the tapped entry picks the branch, and actions not listed below do
                // nothing.
                String action = dataModel.getList().get(position).getAction();
                switch (action) {
                    case "open_window":
                        // the fifth grid item opens a WeChat mini program instead of a web page
                        if (position == 4) {
                            // The mini program request is handed to WeChat through sendReq on an
                            // API object built for each tap, with the release program type.
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID";
                            req.path = "pages/index/index?key=YOUR_KEY&by=1721";
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        } else {
                            openNewWindow(dataModel.getList().get(position).getUrl());
                        }
                        break;
                    case "open_qdlq":
                        // mSignInCallback decides whether the sign-in dialog or the
                        // already-signed-in dialog appears.
                        OkHttpUtils
                                .get()
                                .url("http://api.example/signin/check?cur_plat=android")
                                .addHeader("User-Agent", ua)
                                .build()
                                .execute(mSignInCallback);
                        break;
                    case "open_zfzq":
                        Intent it = new Intent(mContext, ForwardActivity.class);
                        startActivity(it);
                        break;
                    case "open_mtqhb":
                        // checkCallback turns the reply into a tips dialog, a toast or the amount
                        // dialog.
                        OkHttpUtils
                                .get()
                                .url("http://api.example/gift/today_gift")
                                .addHeader("User-Agent", ua)
                                .build()
                                .execute(checkCallback);
                        break;
                }
            } else {
                AppLoginDialog dialog = new AppLoginDialog(mContext);
                dialog.setOnLoginListener(new AppLoginDialog.OnLoginListener() {

                    @Override
                    public void onWxLogin() {
                        mLoginUtils.onClickWeChatLogin();
                    }

                    @Override
                    public void onMobileLogin() {

                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * After a sign-in, the home data is reloaded first and then the success dialog shows the
     * amount passed in.
     */
    private SignInDialog.OnSignInSuccessListener mOnSignInSuccessListener = new SignInDialog.OnSignInSuccessListener() {

        @Override
        public void onSuccess(String amount) {
            OkHttpUtils
                    .post()
                    .url(requestUrl)
                    .addHeader("User-Agent", ua)
                    .build()
                    .execute(mHomeDataCallback);
            SignInSuccessDialog dialog = new SignInSuccessDialog(mContext);
            dialog.setOwnerActivity(MainActivity.this);
            dialog.setTextNum(amount);
            dialog.show();
        }
    };

    private SignInCallback mSignInCallback = new SignInCallback() {

        @Override
        public void onResponse(SignInEntity response, int id) {
            // A signin_status of 0 opens the sign-in dialog, which receives ua and this listener;
            // any other value shows the already-signed-in dialog.
            if (response.getData().getSignin_status() == 0) {
                SignInDialog dialog = new SignInDialog(mContext);
                dialog.setUa(ua);
                dialog.setOnSignInSuccessListener(mOnSignInSuccessListener);
                dialog.show();
            } else {
                AlreadySignInDialog dialog = new AlreadySignInDialog(mContext);
                dialog.show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    private AppUpdateCallback mAppUpdateCallback = new AppUpdateCallback() {

        @Override
        public void onShowUpdateDialog(AppUpdateEntity data) {
            // The dialog keeps the data from the first notice, and later notices with different
            // data only re-show this same instance.
            if (appUpdateDialog == null) {
                appUpdateDialog = new AppUpdateDialog(mContext, data);
                appUpdateDialog.setOwnerActivity(MainActivity.this);
            }
            // a closed home screen can no longer show it
            if (!appUpdateDialog.isShowing() && !isFinishing()) {
                appUpdateDialog.show();
            }
        }
    };

    private WeChatLoginUtils.OnLoginListener mOnLoginListener = new WeChatLoginUtils.OnLoginListener() {

        @Override
        public void onSuccess() {
            // The flag is written and then read back, so the field matches what is stored; ua is
            // re-read before the reload so that the request carries the post-login value.
            PreferencesUtils.putBoolean(mContext, "isLogin", true);
            isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
            ua = WeChatLoginUtils.getUserAgentString(mContext);
            OkHttpUtils
                    .post()
                    .url(requestUrl)
                    .addHeader("User-Agent", ua)
                    .build()
                    .execute(mHomeDataCallback);
        }

        @Override
        public void onIllegality(String errMsg) {
            // Only an illegality result clears login; it shows the failed dialog with type 1.
            PreferencesUtils.putBoolean(mContext, "isLogin", false);
            isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
            LoginFailedDialog dialog = new LoginFailedDialog(mContext, 1);
            dialog.setDescription(errMsg);
            dialog.show();
        }

        @Override
        public void onFailed(String info) {
            // A plain failure leaves the login state as it was and shows the failed dialog with
            // type 0.
            LoginFailedDialog dialog = new LoginFailedDialog(mContext, 0);
            dialog.setDescription(info);
            dialog.show();
        }
    };

    /**
     * Each call builds a new BannerView, stores it in bv and adds it to the container; onCreate
     * calls it once, with auto refresh set to 30.
     */
    private BannerView getBanner() {
        bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                // A missing ad is only logged, and the empty banner view stays in the container.
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bv);
        return bv;
    }
}
