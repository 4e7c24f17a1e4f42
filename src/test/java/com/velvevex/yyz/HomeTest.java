/*
 * Robolectric tests of the home screen against AppServer. They check the header and grid filled
 * from server data, the balance refresh on resume, double back to exit, a cached home without
 * network, and WeChat login by code on resume. They also check login refusals in
 * LoginFailedDialog, the login dialog while logged out, and header and grid links opening in
 * NewWindow. text joins several TextViews with single spaces, and title renders one grid item
 * through the adapter. resume plants a WeChat code and cycles the activity through pause and
 * resume, which is when the home screen picks the code up.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.activity.NewWindow;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.dialog.AppLoginDialog;
import com.velvevex.yyz.dialog.LoginFailedDialog;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.wxapi.WXEntryActivity;
import com.zhy.http.okhttp.request.RequestCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Comparator;

import okhttp3.OkHttpClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Example: views reading "ID:1" and "3.5" give "ID:1 3.5"; a space goes only between
            // items.
            s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static String title(GridView grid, int i) {
        // A null convertView makes the adapter build a fresh item view.
        return text(grid.getAdapter().getView(i, null, grid), R.id.item_title);
    }

    /** The user comes back from WeChat (with its code, if any). */
    private static void resume(MainActivity main, String code) {
        WXEntryActivity.CODE = code;
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
    }

    @Test
    public void homeDataFillsHeaderAndGridAndBalanceRefreshesOnResume() throws Exception {
        Jobs.server();
        // this device's account, known to the server from before
        AppServer.User u = new AppServer.User();
        u.uid = "10077";
        u.device_id = MyApplication.sDeviceID;
        u.balance = 3.5;
        u.history_income = 8.25;
        u.invite_num = 2;
        // The account is stored under token old-token with this device's id, and it supplies the
        // header values checked below.
        AppServer.USERS.put("old-token", u);
        // Clearing the article cache lets the await below see a fresh load.
        MyApplication.sArticleDatas = null;
        File folder = new File(FileUtils.APP_FOLDER_PATH);
        if (folder.exists()) {
            // Reverse path order deletes files before their folders, since a folder must be empty
            // to be deleted.
            Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // With storage permission granted, the home screen creates the app folder, which is
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Jobs.home(true);
        View root = main.getWindow().getDecorView();
        assertEquals("ID:10077 3.5 总收入8.25元 共邀请2人 公告 排名赛 客服", text(root, R.id.tvUserId,
                R.id.tvBalanceNum, R.id.total, R.id.invite, R.id.tvNotice, R.id.paimingsai, R.id.tvKefu));
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals("转发赚钱 商务合作", title(grid, 0) + " " + title(grid, 8));
        Jobs.await(() -> MyApplication.sArticleDatas != null);
        assertEquals("每天五分钟，零钱轻松赚", MyApplication.sArticleDatas.get(0).getTitle());
        assertTrue(folder.isDirectory());

        u.balance = 12.5;
        // The code is the same as before, so no new login is sent, yet the balance still reloads
        // to 12.5.
        resume(main, WXEntryActivity.CODE);
        Jobs.await(() -> text(root, R.id.tvBalanceNum).equals("12.5"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutNetworkTheCachedHomeShowsAndTheNoNetworkToast() throws Exception {
        Jobs.server();
        Jobs.home(false);
        // network gone: nothing listens on the proxy port and kept connections are dropped
        Field f = RequestCall.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        // Waits until no call is running, so none can complete over the old connection.
        Jobs.await(() -> client.dispatcher().runningCallsCount() == 0);
        String port = System.getProperty("http.proxyPort");
        // Port 0 asks the system for a free port, and closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            // Evicting pooled connections keeps requests from reusing a live connection to the old
            // proxy.
            client.connectionPool().evictAll();
            // Only create runs, so the grid title must come from data already held, and the toast
            // from the failed request.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
            assertEquals("转发赚钱", title(main.findViewById(R.id.gridview), 0));
            Jobs.await(() -> "你进入了没有网络的二次元~".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the proxy port so later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void weChatCodeLogsInOnResumeAndReloadsHome() {
        Jobs.server();
        MainActivity main = Jobs.home(false);
        // A code made from nanoTime never matches the last one sent, so the login request goes
        // out.
        resume(main, "code-" + System.nanoTime());
        // The header switching to ID:10001 shows that the login succeeded and home reloaded.
        Jobs.await(() -> text(main.getWindow().getDecorView(), R.id.tvUserId).equals("ID:10001"));
        assertTrue(PreferencesUtils.getBoolean(main, "isLogin", false));
    }

    private static void loginFailed(String expected) {
        // The login reply comes back asynchronously, so this polls until the latest dialog is a
        // LoginFailedDialog that is showing.
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof LoginFailedDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(expected, text(d.getWindow().getDecorView(), R.id.textTitle, R.id.tvDescription));
        d.dismiss();
    }

    @Test
    public void refusedDeviceAndUsedCodeShowLoginFailedDialog() {
        Jobs.server();
        // sRoot goes out as is_root=1, and the server refuses this device.
        MyApplication.sRoot = true;
        // The code is planted before the activity is built, so its first resume sends it.
        WXEntryActivity.CODE = "code-" + System.nanoTime();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginFailed("禁止登录 当前设备已被禁止登录");

        MyApplication.sRoot = false;
        String used = "code-" + System.nanoTime();
        // Marking the code as used makes the server reject it with the expired-authorisation
        // message.
        AppServer.USED_CODES.add(used);
        resume(main, used);
        loginFailed("登录失败 授权已失效，请重新登录");
        // A failed login leaves isLogin false.
        assertFalse(PreferencesUtils.getBoolean(main, "isLogin", false));
    }

    @Test
    public void loggedOutClickOpensLoginDialogWithQQAndWeChat() {
        Jobs.server();
        MainActivity main = Jobs.home(false);
        // While logged out, tapping the income total opens the login dialog instead of a page.
        main.findViewById(R.id.total).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof AppLoginDialog && login.isShowing());
        // Clears earlier starts so the next start read is the QQ chat.
        shadowOf(main).clearNextStartedActivities();
        login.findViewById(R.id.connect_service).performClick();
        ShadowLooper.idleMainLooper();
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mqqwpa", qq.getAction() + " " + qq.getData().getScheme());

        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Grid item 0 while logged out also opens a login dialog; there is no WeChat client in the
        // test, so its WeChat button shows the not-installed toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerAndGridOpenTheModelsPagesInNewWindowsWebView() {
        Jobs.server();
        MainActivity main = Jobs.home(true);
        int[] ids = {R.id.notice, R.id.paimingsai, R.id.kefu, R.id.smartImageView, R.id.total, R.id.invite};
        String[] urls = {"notice/index.html", "rank/index.html", "kefu/index.html",
                "user/profile.html?uid=10001", "user/income.html?uid=10001", "user/invite.html?uid=10001"};
        // the storage permission request may come first
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent it = shadowOf(main).getNextStartedActivity();
            // Each header view opens NewWindow with the server base plus its path; uid 10001
            // belongs to the logged-in account.
            assertEquals(".activity.NewWindow http://api.example/" + urls[i],
                    it.getComponent().getShortClassName() + " " + it.getStringExtra("url"));
        }
        // "联系客服" opens a QQ chat
        main.findViewById(R.id.status_tips).performClick();
        assertEquals("mqqwpa", shadowOf(main).getNextStartedActivity().getData().getScheme());
        GridView grid = main.findViewById(R.id.gridview);
        // The intent from item 3 is kept and opened below to see which page it loads.
        grid.performItemClick(null, 3, 3);
        Intent page = shadowOf(main).getNextStartedActivity();
        // the fifth item goes to the WeChat mini program
        shadowOf(main).clearNextStartedActivities();
        grid.performItemClick(null, 4, 4);
        // No activity in the app is started for item 4.
        assertNull(shadowOf(main).getNextStartedActivity());

        NewWindow window = Robolectric.buildActivity(NewWindow.class, page).setup().get();
        // NewWindow's WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        // Item 3 leads to the novice help page on the share host.
        assertEquals("http://share.example/help/novice.html", shadowOf(web).getLastLoadedUrl());
    }
}
