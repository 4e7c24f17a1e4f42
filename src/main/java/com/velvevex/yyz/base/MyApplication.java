package com.velvevex.yyz.base;

import android.app.Activity;
import android.app.Application;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.velvevex.yyz.bean.ArticleData;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.PackageUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {

    public static int SCREEN_WIDTH;

    /**
     * 首页取到的文章列表
     */
    public static List<ArticleData> sArticleDatas;

    /**
     * 模拟器或已 root
     */
    public static boolean sRoot;

    public static String sDeviceID;

    public static String APP_FOLDER_PATH = FileUtils.APP_FOLDER_PATH;

    private static MyApplication sInstance;

    public ExecutorService pool = Executors.newCachedThreadPool();

    public HttpUtils httpUtils;

    public DbUtils dbUtils;

    /**
     * 打开过的界面；弱引用，关闭后可回收
     */
    private Set<Activity> mActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        httpUtils = new HttpUtils();
        dbUtils = DbUtils.create(this);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * 下载的图片保存在应用文件夹里，文件名取自链接
     */
    public String getFilePath(String url) {
        return APP_FOLDER_PATH + File.separator + PackageUtils.getFileName(url);
    }
}
