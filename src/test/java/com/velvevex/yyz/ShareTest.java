/*
 * Tests the share screens: the article list that opens a share screen, the share grid built from
 * an article's JSON, the invite dialog, and the Sina screen. home() has the home screen fill the
 * app's article data and plugin package name from the test server. The other helpers read the
 * application-wide started-intent queue, the clipboard and the grid's labels. Steps within a test
 * run in order, because the share screen's local mode is a stored preference that later screens in
 * the same test read.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.RePluginUtils;
import com.google.gson.Gson;
import com.velvevex.yyz.activity.ForwardActivity;
import com.velvevex.yyz.activity.NewWindow;
import com.velvevex.yyz.activity.Share2Activity;
import com.velvevex.yyz.activity.ShareActivity;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.bean.ShareContent;
import com.velvevex.yyz.bean.ShareInviteData;
import com.velvevex.yyz.dialog.InviteFriendDialog;
import com.velvevex.yyz.share.SharePlatformUtils;
import com.velvevex.yyz.share.SinaShareActivity;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static void home() {
        Jobs.server();
        // Both values are cleared first so the wait below passes only once the home screen has set
        // them again from the server.
        MyApplication.sArticleDatas = null;
        RePluginUtils.PACKAGE_NAME = "";
        Jobs.home(false);
        Jobs.await(() -> MyApplication.sArticleDatas != null && AppServer.packageName.equals(RePluginUtils.PACKAGE_NAME));
        next(); // home's storage permission request
    }

    /**
     * The queue belongs to the application, so it holds intents started by any activity in the
     * test, oldest first, and each call removes one.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String clip() {
        // Reads the text of the first item of the current clip.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static ShareActivity share(String data) {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("data", data)).setup().get();
    }

    /**
     * Labels come from fresh item views, joined by single spaces with the trailing one trimmed, so
     * the string shows which entries the grid holds and in what order.
     */
    private static String grid(Activity a) {
        GridView grid = a.findViewById(R.id.gridview);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            labels.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_type)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    /**
     * Clicks with a null view and the position as both position and id, then idles the looper so
     * anything the click posts has run.
     */
    private static void click(Activity a, int position) {
        ((GridView) a.findViewById(R.id.gridview)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void forwardListsTheArticlesAndATapOpensItsShareScreen() {
        home();
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class).setup().get();
        ListView list = (ListView) shadowOf(forward).getContentView();
        assertEquals(MyApplication.sArticleDatas.size(), list.getCount());
        // The list items are the article titles themselves, and tapping row 1 starts the share
        // screen with that article's share_data as its data extra.
        assertEquals(MyApplication.sArticleDatas.get(1).getTitle(), list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        Intent intent = next();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MyApplication.sArticleDatas.get(1).getShare_data(), intent.getStringExtra("data"));
    }

    @Test
    public void shareScreenSharesEachEntryAndSwitchesToLocalMode() throws Exception {
        home();
        JSONObject json = new JSONObject(MyApplication.sArticleDatas.get(0).getShare_data());
        File pic = new File(FileUtils.APP_FOLDER_PATH, "1.png");
        // The picture is deleted first so that waiting for it shows this share screen downloaded
        // it.
        pic.delete();
        ShareActivity a = share(json.toString());
        // The clicks below go by these grid positions: 2 starts the QQ zone package, 3 the QQ
        // package and 4 copies the link.
        assertEquals("微信 朋友圈 QQ空间 QQ 复制链接", grid(a));
        Jobs.await(pic::exists);
        // Outside local mode the first entry neither starts anything nor finishes the screen.
        click(a, 0);
        assertFalse(a.isFinishing());
        assertNull(next());
        click(a, 2);
        assertEquals("com.qzone", next().getPackage());
        click(a, 3);
        assertEquals("com.tencent.mobileqq", next().getPackage());
        click(a, 4);
        // The copy entry puts the title and URL, joined by a space, on the clipboard.
        JSONObject copy = json.getJSONObject("copy");
        assertEquals(copy.getString("title") + " " + copy.getString("url"), clip());

        TextView tips = a.findViewById(R.id.text);
        // The tips text carries two clickable spans: the first opens the help page in NewWindow,
        // the second asks about local mode in a dialog.
        ClickableSpan[] links = ((Spannable) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        links[0].onClick(tips);
        Intent help = next();
        assertEquals(NewWindow.class.getName(), help.getComponent().getClassName());
        assertEquals("http://share.example/faq/3.html", help.getStringExtra("url"));
        // The dialog's negative button switches local mode on, which is stored as the localShare
        // preference.
        links[1].onClick(tips);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferencesUtils.getBoolean(a, "localShare", false));
        // In local mode the second entry opens the plugin package's MainActivity with type 1 and
        // finishes the share screen.
        click(a, 1);
        Intent local = next();
        assertEquals(AppServer.packageName + ".MainActivity", local.getComponent().getClassName());
        assertEquals(1, local.getIntExtra("type", -1));
        assertTrue(a.isFinishing());

        // Removing the timeline and qzone entries drops them from the grid; localShare is still
        // set, so the first entry now starts the plugin with type 0.
        json.remove("timeline");
        json.remove("qzone");
        ShareActivity b = share(json.toString());
        assertEquals("微信 QQ 复制链接", grid(b));
        click(b, 0);
        assertEquals(0, next().getIntExtra("type", -1));
        assertTrue(b.isFinishing());
        json.remove("weixin");
        assertEquals("QQ 复制链接", grid(share(json.toString())));
        // An empty data string finishes the screen at once.
        assertTrue(share("").isFinishing());
    }

    @Test
    public void inviteDialogButtonsShareAndDismiss() {
        String b = "{'title':'%s','url':'http://share.example/%<s','text':'来赚钱'}";
        ShareInviteData invite = new Gson().fromJson(String.format("{'weixin':" + b + ",'qq':" + b + ",'qzone':" + b + ",'copy':" + b + "}",
                "wx", "qq", "qz", "cp"), ShareInviteData.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        for (int id : new int[] {R.id.share1, R.id.share2, R.id.share4, R.id.share5, R.id.share6}) {
            // A new dialog is made for each button because every click must dismiss it.
            Dialog dialog = new InviteFriendDialog(activity, invite);
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            // Intents are kept in button order; the last button's effect is checked through the
            // clipboard.
            started.add(next());
        }
        assertEquals("com.tencent.mm", started.get(0).getPackage());
        // The first button targets the WeChat package, with the text and the URL joined by a
        // space.
        assertEquals("来赚钱 http://share.example/wx", started.get(0).getStringExtra(Intent.EXTRA_TEXT));
        // The second button passes the WeixinBean on, and Share2Activity finishes as soon as it is
        // set up with that intent.
        assertEquals("wx", ((ShareInviteData.WeixinBean) started.get(1).getSerializableExtra("data")).getTitle());
        assertTrue(Robolectric.buildActivity(Share2Activity.class, started.get(1)).setup().get().isFinishing());
        // The QQ and QQ zone texts both start with the title on a line of its own.
        assertTrue(started.get(2).getStringExtra(Intent.EXTRA_TEXT).startsWith("qq\n"));
        assertTrue(started.get(3).getStringExtra(Intent.EXTRA_TEXT).startsWith("qz\n"));
        assertEquals("cp http://share.example/cp", clip());
    }

    @Test
    public void sinaScreenSendsThroughShareSdkAndShowsTheSuccessDialog() {
        Jobs.server();
        ShareContent content = new ShareContent();
        content.text = "看看";
        content.url = "http://share.example/1.html";
        content.image_url = "http://share.example/1.png";
        // The edit box shows the text, then a fixed label, then the URL.
        SinaShareActivity a = Robolectric.buildActivity(SinaShareActivity.class, new Intent().putExtra("key", content)).setup().get();
        assertEquals("看看详情点击： " + content.url, ((TextView) a.findViewById(R.id.et_content)).getText().toString());
        a.findViewById(R.id.btn_share_to_sina).performClick();
        // Sharing through the SDK ends in a failure toast here, and the wait pumps the looper
        // until it appears.
        Jobs.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        SharePlatformUtils.copyTextToClip(a, content.url);
        assertEquals(content.url, clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Sharing straight to Weibo stops at authorization with a toast and starts no screen.
        SharePlatformUtils.shareToSinaWeibo(a, content);
        Jobs.await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        // A broadcast with action yyz makes the screen show its success dialog, and that dialog's
        // negative button closes the screen.
        a.sendBroadcast(new Intent("yyz"));
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享成功", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
