/*
 * Static helpers wrap many offer-wall ad SDKs, mostly in groups of init, show and query methods,
 * four groups also with a destroy method, all taking the calling Activity. Every group hands its
 * SDK the shared USER_ID, either at init or when the wall is shown. Point totals are not returned:
 * queries pass a listener object from the listener package, or rely on one registered at init. Two
 * groups keep an SDK instance in a static field set by their init method, so that init must run
 * before the matching show or query.
 */
package com.velvevex.yyz.utils;

import android.app.Activity;

import cn.aow.android.DAOW;
import cn.guomob.android.intwal.OpenIntegralWall;
import cn.yeeguo.Yeeguo;

import com.ZMAD.offer.score.GetScoreWall;
import com.bb.dd.BeiduoPlatform;
import com.coolad.wall.CoolAdScore;
import com.coolad.wall.CoolAdView;
import com.datouniao.AdPublisher.AppConfig;
import com.datouniao.AdPublisher.AppConnect;
import com.dc.wall.DianCai;
import com.dlnetwork.DevInit;
import com.eadver.offer.scorewall.ScoreWallSDK;
import com.eadver.offer.sdk.YjfSDK;
import com.jy.func.JYOfferWall;
import com.mopan.sdk.MopanWallManager;
import com.qidian.intwal.QDOpenWall;
import com.qidian.intwal.ScoreManager;
import com.velvevex.yyz.listener.MyAddScoreListener;
import com.velvevex.yyz.listener.MyCheckPointListener;
import com.velvevex.yyz.listener.MyDListener;
import com.velvevex.yyz.listener.MyGMScoreCallBack;
import com.velvevex.yyz.listener.MyGetAmountNotifier;
import com.velvevex.yyz.listener.MyGetTotalMoneyListener;
import com.velvevex.yyz.listener.MyIAdWallGetPointsNotifier;
import com.velvevex.yyz.listener.MyIAdWallShowAppsNotifier;
import com.velvevex.yyz.listener.MyIEarnMoneyNotifier;
import com.velvevex.yyz.listener.MyIGetListener;
import com.velvevex.yyz.listener.MyIQueryMoneyNotifier;
import com.velvevex.yyz.listener.MyIWallNotifier;
import com.velvevex.yyz.listener.MyIntegral;
import com.velvevex.yyz.listener.MyOnAdScoreListener;
import com.velvevex.yyz.listener.MyOnPointsQueryListener;
import com.velvevex.yyz.listener.MyPointsChangeNotify;
import com.velvevex.yyz.listener.MyPointsChangeNotify2;
import com.velvevex.yyz.listener.MyPointsEarnNotify;
import com.velvevex.yyz.listener.MyQDScoreCallBack;
import com.velvevex.yyz.listener.MyReceiveNotifier;
import com.velvevex.yyz.listener.MyScoreListener;
import com.velvevex.yyz.listener.MyScoreManagerCallBack;
import com.velvevex.yyz.listener.MyScoreManagers;
import com.velvevex.yyz.listener.MyUpdateScordNotifier;
import com.velvevex.yyz.listener.MyYeeguoScoreOnListener;
import com.winad.android.offers.AdManager;
import com.zhidian.wall.manager.PointsChangeManager;
import com.zy.phone.SDKInit;

import net.midi.wall.sdk.AdWall;
import net.youmi.android.offers.OffersBrowserConfig;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsManager;

/**
 * 各个积分墙的封装类
 * <p>
 * 所有积分墙统一使用同一个用户id
 */
public class IntegralWallUtils {

    /**
     * Every wall below is given this same id, read at the moment an init or show method runs; it
     * is public and not final, so any new value must be assigned before those calls.
     */
    public static String USER_ID = "KDZ_USER_ID";


    /**
     * ------------------------安沃------------------------
     */
    public static void initWinAds(Activity mAppContext) {
        // Score additions from this wall go to MyAddScoreListener; this class keeps no other state
        // for the group.
        MyAddScoreListener mAdScoreListener = new MyAddScoreListener();
        AdManager.setAddScoreListener(mAppContext, mAdScoreListener);
        AdManager.setUserID(mAppContext, USER_ID);// 设置用户id
    }

    /** 调用积分墙 */
    public static void showWinAdsOffers(Activity mAppContext) {
        AdManager.showAdOffers(mAppContext);
    }

    /** 查询积分 */
    public static void queryWinAdsScore(Activity mAppContext) {
        // No listener is passed here, unlike most query methods in this class.
        AdManager.getSyncAllScore(mAppContext);

    }

    /**
     * ------------------------应盟DEV-android------------------------
     */

    public static void initDev(Activity mAppContext) {
        // Registers the app key first, then tags the current user with USER_ID.
        DevInit.initGoogleContext(mAppContext,
                "YOUR_DEV_APP_KEY");
        DevInit.setCurrentUserID(mAppContext, USER_ID);

    }

    public static void showDevOffers(Activity mAppContext) {
        DevInit.showOffers(mAppContext);
    }

    public static void queryDevScore(Activity mAppContext) {
        // The total is delivered to a new MyGetTotalMoneyListener created on every call, not
        // returned.
        DevInit.getTotalMoney(mAppContext, new MyGetTotalMoneyListener());

    }

    /**
     * ------------------------MIDI------------------------
     */
    public static void initMIDI(Activity mAppContext) {
        // The next call names an app activity by a string class name, so renaming or moving that
        // class means changing the string, since the compiler cannot check it.
        AdWall.init(mAppContext, "YOUR_MIDI_APP_ID", "YOUR_MIDI_APP_SECRET");
        AdWall.setUserActivity(mAppContext, "com.velvevex.yyz.MDWallActivity");
        AdWall.setUserParam(USER_ID);
    }

    public static void showMIDIOffers(Activity mAppContext) {

        MyIAdWallShowAppsNotifier myIAdWallShowAppsNotifier = new MyIAdWallShowAppsNotifier();
        // Showing and querying report to different notifier types: MyIAdWallShowAppsNotifier here,
        // MyIAdWallGetPointsNotifier in queryMIDIScore.
        AdWall.showAppOffers(myIAdWallShowAppsNotifier);
    }

    public static void queryMIDIScore(Activity mAppContext) {
        AdWall.getPoints(new MyIAdWallGetPointsNotifier());
    }

    /**
     * ------------------------有米------------------------
     */
    public static void initYoumi(Activity mAppContext) {

        // 关闭debug日志
        net.youmi.android.AdManager.getInstance(mAppContext).setEnableDebugLog(false);

        // 初始化接口，参数：appId, appSecret
        net.youmi.android.AdManager.getInstance(mAppContext).init(
                "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
        net.youmi.android.AdManager.getInstance(mAppContext).setUserDataCollect(true);

        // 使用服务器回调
        OffersManager.setUsingServerCallBack(true);
        // 设置用户id
        OffersManager.getInstance(mAppContext).setCustomUserId(USER_ID);

        // onAppLaunch here is balanced by onAppExit in destroyYoumi, so destroyYoumi belongs in
        // the app's shutdown path.
        OffersManager.getInstance(mAppContext).onAppLaunch();

    // 注册积分变化的监听
    PointsManager.getInstance(mAppContext).registerNotify(
            new MyPointsChangeNotify2());

    // 注册积分奖励结果的监听
    PointsManager.getInstance(mAppContext).registerPointsEarnNotify(
            new MyPointsEarnNotify());


    }

    public static void showYoumiOffers(Activity mAppContext) {

    OffersBrowserConfig.setBrowserTitleText("有米积分墙");
    // The colour is ARGB: alpha ff, red ff, green and blue 00, which is opaque red for the wall's
    // title bar.
    OffersBrowserConfig.setBrowserTitleBackgroundColor(0xffff0000);

    OffersBrowserConfig.setPointsLayoutVisibility(true);

    // Title text, colour and points-bar visibility are static settings, applied on each call right
    // before the wall opens.
    OffersManager.getInstance(mAppContext).showOffersWall();

    }

    public static void queryYoumiScore(Activity mAppContext) {
        // No listener is passed here; initYoumi is where this group registers
        // MyPointsChangeNotify2 and MyPointsEarnNotify.
        PointsManager.getInstance(mAppContext).queryPoints();
    }

    public static void destroyYoumi(Activity mAppContext) {

        // 注销积分的监听
        PointsManager.getInstance(mAppContext).unRegisterNotify(
                new MyPointsChangeNotify2());

        PointsManager.getInstance(mAppContext).unRegisterPointsEarnNotify(
                new MyPointsEarnNotify());

        // 应用关闭接口
        OffersManager.getInstance(mAppContext).onAppExit();

    }


    /**
     * ------------------------大头鸟------------------------
     */

    // AppConnect类的实例
    private static AppConnect appConnectInstance;

    /**
     * Saves the AppConnect built from this config in appConnectInstance; showDTNOffers and
     * queryDTNScore dereference that field without a null check, so this must run first or they
     * throw NullPointerException. Points granted by the wall go to the MyReceiveNotifier set in
     * the config.
     */
    public static void initDTN(Activity mAppContext) {
        // 初始化配置
        AppConfig mAppConfig = new AppConfig();

        // Context：应用Activity的上下文
        mAppConfig.setCtx(mAppContext);

        // client_user_id :可以是用户id，用户帐号等
        mAppConfig.setClientUserID(USER_ID);

        // ReceiveNotifier实现的类，用于接收积分
        mAppConfig.setReceiveNotifier(new MyReceiveNotifier());

        // 初始化
        appConnectInstance = AppConnect.getInstance(mAppConfig);
    }

    /**
     * The Activity argument is not used in this method.
     */
    public static void showDTNOffers(Activity mAppContext) {
        appConnectInstance.ShowAdsOffers();// 显示内置积分墙
    }

    public static void queryDTNScore(Activity mAppContext) {
        // The balance goes to a new MyGetAmountNotifier created on each call.
        appConnectInstance.GetAmount(new MyGetAmountNotifier());
    }

    public static void destroyDTN(Activity mAppContext) {
        // Closes the stored instance when initDTN has run, then also closes whatever
        // AppConnect.getInstance returns for the given context; that second call runs even if
        // initDTN never did.
        if (null != appConnectInstance)
            appConnectInstance.close();
        AppConnect.getInstance(mAppContext).close();
    }

    /**
     * ------------------------易果------------------------
     */
    public static void initYeeguo(Activity mAppContext) {
        // App key and USER_ID go in one call; no listener is set at init, so show and query each
        // pass their own new MyYeeguoScoreOnListener.
        Yeeguo.initYeeguo(mAppContext, "YOUR_YEEGUO_APP_KEY", USER_ID);
    }

    public static void showYeeguoOffers(Activity mAppContext) {
        Yeeguo.showOffers(mAppContext, new MyYeeguoScoreOnListener());
    }

    public static void queryYeeguoScore(Activity mAppContext) {
        Yeeguo.getTotalScore(mAppContext, new MyYeeguoScoreOnListener());
    }

    public static void initZY(Activity mAppContext) {
        // The user id is given once here; queryZYScore later reports through MyIntegral.
        SDKInit.initAd(mAppContext, "YOUR_ZY_APP_KEY",USER_ID);
    }

    public static void showZYOffers(Activity mAppContext) {
        SDKInit.initAdList(mAppContext);
    }

    public static void queryZYScore(Activity mAppContext) {
        SDKInit.checkIntegral(new MyIntegral());
    }

    /**
     * ------------------------紫米广告------------------------
     */
    public static void initZM(Activity mAppContext) {
        // The manager is a local object used only to run init and is not kept; show and query
        // build their own GetScoreWall and ScoreManager on each call.
        com.ZMAD.offer.init.AdManager am = new com.ZMAD.offer.init.AdManager(
                mAppContext, "YOUR_ZM_APP_KEY", USER_ID);
        am.init();
    }

    public static void showZMOffers(Activity mAppContext) {
        GetScoreWall scoreWall = new GetScoreWall();
        scoreWall.get(mAppContext);
    }

    public static void queryZMScore(Activity mAppContext) {
        com.ZMAD.offer.score.ScoreManager pointsManager = new com.ZMAD.offer.score.ScoreManager( mAppContext);
        pointsManager.queryScore(new MyScoreManagers());
    }

    /**
     * ------------------------QD积分墙------------------------
     */
    public static void initQD(Activity mAppContext) {
        // Registers MyQDScoreCallBack at init; unlike most walls here, USER_ID is passed on every
        // show rather than at init.
        QDOpenWall.init(mAppContext, new MyQDScoreCallBack(), 1);

    }

    // 展示积分墙
    public static void showQDOffers(Activity mAppContext) {
        QDOpenWall.getInstance().show(USER_ID);

    }

    // 查询积分

    public static void queryQDScore(Activity mAppContext) {

        // Uses the ScoreManager imported from the qidian package, not the fully qualified ZMAD
        // ScoreManager used in queryZMScore.
        ScoreManager.SelectScore(mAppContext,new MyScoreManagerCallBack());
    }

    /**
     * ------------------------贝朵------------------------
     */
    public static void initBeiduo(Activity mAppContext) {
        BeiduoPlatform.setAppId(mAppContext, "YOUR_BEIDUO_APP_ID", "YOUR_BEIDUO_APP_KEY");// appId, appKey
        // USER_ID is set without a context argument; the total is later reported to
        // MyIGetListener.
        BeiduoPlatform.setUserId(USER_ID); // 用户id
    }

    public static void showBeiduoOffers(Activity mAppContext) {
        BeiduoPlatform.showOfferWall(mAppContext);//调用该方法，显示积分墙
    }

    public static void queryBeiduoScore(Activity mAppContext) {
        BeiduoPlatform.getMoney(new MyIGetListener());//获取一共多少积分
    }


    /**
     * ------------------------果盟------------------------
     */

    // 积分墙实例
    private static OpenIntegralWall mOffersInstance;
    public static void initGuomob(Activity mAppContext) {
        OpenIntegralWall.setGbKeyCode(mAppContext, "YOUR_GUOMOB_KEY_CODE");
        OpenIntegralWall.initServiceType(mAppContext);
        // Keeps the singleton in mOffersInstance; showGuomobOffers calls show on it without a null
        // check, so this must run first.
        mOffersInstance = OpenIntegralWall.getInstance();

    }

    public static void showGuomobOffers(Activity mAppContext) {
        // The score callback is registered again on every show, just before the wall opens for
        // USER_ID.
        OpenIntegralWall.initInterfaceType(mAppContext,
                new MyGMScoreCallBack());
        mOffersInstance.show(USER_ID);
    }

    public static void queryGuomobScore(Activity mAppContext) {
    }

    /**
     * ------------------------点彩------------------------
     */

    public static void initDianCai(Activity mAppContext) {
        DianCai.initApp(mAppContext,"YOUR_DIANCAI_APP_ID","YOUR_DIANCAI_APP_KEY");
        DianCai.setUserId(USER_ID);
        // Earned money is pushed to MyIEarnMoneyNotifier, while queryDianCaiScore sends its result
        // to a separate MyIQueryMoneyNotifier.
        DianCai.setEarnMoneyListener(new MyIEarnMoneyNotifier());

    }

    public static void showDianCaiOffers(Activity mAppContext) {
        DianCai.showOfferWall();
    }

    public static void queryDianCaiScore(Activity mAppContext) {
        DianCai.queryMoney(new MyIQueryMoneyNotifier());
    }



    /**
     * ------------------------磨盘------------------------
     */
    public static void initMopan(Activity mAppContext) {

        // Each line fetches the instance again with getInstance instead of holding it in a field.
        MopanWallManager.getInstance(mAppContext).startMopanWall("YOUR_MOPAN_APP_ID", "YOUR_MOPAN_APP_KEY");// appId, appKey
        MopanWallManager.getInstance(mAppContext).setUserID(USER_ID);
        MopanWallManager.getInstance(mAppContext).setListener(new MyIWallNotifier());
    }

    public static void showMopanOffers(Activity mAppContext) {

        MopanWallManager.getInstance(mAppContext).showAppWall();
    }

    public static void queryMopanScore(Activity mAppContext) {
        // getScores takes no listener; the MyIWallNotifier set in initMopan is the only listener
        // this group gives the SDK.
        MopanWallManager.getInstance(mAppContext).getScores();
    }

    /**
     * ------------------------易积分------------------------
     */
    public static void initYjf(Activity mAppContext){
        // Both lines call getInstance with a fresh MyUpdateScordNotifier; init with app id, key
        // and channel runs before the cooperating user id is set.
        YjfSDK.getInstance(mAppContext, new MyUpdateScordNotifier()).initInstance("YOUR_YJF_APP_ID",
                "YOUR_YJF_APP_KEY", "YOUR_YJF_CHANNEL_ID", "sdk5.1.0");
        YjfSDK.getInstance(mAppContext, new MyUpdateScordNotifier()).setCoopInfo(USER_ID);
    }

    public static void showYjfOffers(Activity mAppContext){
        // Showing and querying go through ScoreWallSDK, not the YjfSDK instance set up in initYjf.
        ScoreWallSDK.getInstance(mAppContext).showScoreWall();
    }

    // 获取历史总积分
    public static void queryYjfScore(Activity mAppContext){

        ScoreWallSDK.getInstance(mAppContext).getScore(mAppContext, new MyUpdateScordNotifier());
    }

    public static void destroyYjf(Activity mAppContext){
        // Passes null for the notifier when recording the app close.
        YjfSDK.getInstance( mAppContext, null).recordAppClose();
    }

    /**
     * ------------------------JY积分墙------------------------
     */
    public static void initJY(Activity mAppContext) {
        // App id, channel, key and USER_ID are all given in one init call on the context-keyed
        // instance.
        JYOfferWall.getInstance(mAppContext).init(mAppContext, "YOUR_JY_APP_ID", "YOUR_JY_CHANNEL_ID",
                "YOUR_JY_APP_KEY", USER_ID);
    }

    public static void showJYOffers(Activity mAppContext) {
        JYOfferWall.getInstance(mAppContext).showOfferWall(mAppContext);
    }

    public static void queryJYScore(Activity mAppContext) {
        JYOfferWall.getInstance(mAppContext).checkPoints(new MyCheckPointListener());
    }

    /**
     * ------------------------指点------------------------
     */
    public static void showZDOffers(Activity mAppContext) {
        // This wall has no init method in this class; showZDOffers repeats init with USER_ID on
        // every show, and queryZDScore does not call init.
        com.zhidian.wall.AdManager.getInstance(mAppContext).init("YOUR_ZD_APP_KEY", USER_ID);
        com.zhidian.wall.AdManager.getInstance(mAppContext).showWall();
    }

    public static void queryZDScore(Activity mAppContext) {
        // 先设置积分变化的监听，再查询积分
        PointsChangeManager.getinstance().setPointChangeNotify(new MyPointsChangeNotify());
        com.zhidian.wall.AdManager.getInstance(mAppContext).queryPoint();
    }

    /**
     * ------------------------YM积分墙------------------------
     */
    public static void showYMOffers(Activity mAppContext) {
        // USER_ID is supplied through the three-argument getInsance when showing; the query uses
        // the two-argument form without it.
        com.telreto.util.PointsManager.getInsance(mAppContext, "YOUR_YM_APP_ID", USER_ID).showPointsWall();
    }

    public static void queryYMScore(Activity mAppContext) {
        com.telreto.util.PointsManager.getInsance(mAppContext, "YOUR_YM_APP_ID").queryPoints(new MyOnPointsQueryListener());
    }

    /**
     * ------------------------CoolAd------------------------
     */
    public static void initCool(Activity mAppContext) {
        CoolAdView.setUserId(USER_ID);
        // A class, not an instance, is registered as the score listener.
        CoolAdView.getInstance(mAppContext).setListenerName(MyScoreListener.class);
        CoolAdView.getInstance(mAppContext).setLogMode(false);
    }

    public static void showCoolOffers(Activity mAppContext) {
        // The id and secret used to show the wall differ from the query credentials in
        // queryCoolScore.
        CoolAdView.getInstance(mAppContext)
                .requestPointWall("YOUR_COOL_APP_ID", "YOUR_COOL_APP_SECRET", false, 4);
    }

    public static void queryCoolScore(Activity mAppContext) {
        CoolAdScore.querryScore(mAppContext, "YOUR_COOL_QUERY_APP_ID", "YOUR_COOL_QUERY_APP_SECRET",
                new MyOnAdScoreListener());
    }

    public static void destroyCool(Activity mAppContext) {
        CoolAdView.getInstance(mAppContext).destroy();
    }

    /**
     * ------------------------DM积分墙------------------------
     */
    public static void initDM(Activity mAppContext) {
        // Sets up the DAOW instance with app id and USER_ID for showDMOffers and queryCoolDM.
        DAOW.getInstance(mAppContext).init("YOUR_DM_APP_ID", USER_ID);
    }

    public static void showDMOffers(Activity mAppContext) {
        DAOW.getInstance(mAppContext).show(mAppContext);
    }

    public static void queryCoolDM(Activity mAppContext) {
        // Queries the DAOW instance used by initDM and showDMOffers; points go to MyDListener.
        DAOW.getInstance(mAppContext).checkPoints(new MyDListener());
    }


}
