/*
 * Covers older parts of the app: the core service's tick counter, which shows a toast on the
 * fortieth tick while the app is on top; the image downloader, which reports progress to a
 * main-looper handler; and the broadcast receivers, the share grid adapter and the offer-wall
 * screen. Ticks are either fed straight into handleMessage or come from the service's timer once
 * startCommand runs. Downloads go to the test server and to a raw local socket, and Jobs.await
 * pumps the main looper until the handler has seen the finish message.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.base.MessageReceiver;
import com.velvevex.yyz.bean.ContentValue;
import com.velvevex.yyz.share.GridShareAdapter;
import com.velvevex.yyz.share.ImageDownloder;
import com.velvevex.yyz.share.MyDownloadStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Feeds n messages with code 153, the code of the timer's ticks, straight into handleMessage
     * on the test thread, so the count moves without any delay.
     */
    private static void ticks(CoreService service, int n) {
        for (int i = 0; i < n; i++) {
            Message tick = Message.obtain();
            tick.what = 153;
            service.handleMessage(tick);
        }
    }

    @Test
    public void fortiethTickOnTopShowsTheToastAndAnotherAppResetsTheCount() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow ActivityManager reports a single task whose top activity is MainActivity, so
        // the app counts as being on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
        CoreService service = controller.get();
        // 39 ticks leave the count one short, so no toast yet.
        ticks(service, 39);
        assertNull(ShadowToast.getTextOfLatestToast());
        // the first real tick of the timer is the 40th
        controller.startCommand(0, 1);
        Jobs.await(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));

        // another app on top: its ticks (every 500 ms) set the count back and drop queued ones
        top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        // Sleeping 1200 ms lets timer ticks run with another app on top before the service is
        // destroyed and its timer stopped.
        Thread.sleep(1200);
        controller.destroy();
        ShadowToast.reset();
        // Had the count not been set back, these 39 ticks would already pass 40; only the 40th
        // tick after the reset may show the toast.
        ticks(service, 39);
        assertNull(ShadowToast.getTextOfLatestToast());
        ticks(service, 1);
        assertEquals("任务完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesAreDownloadedOneByOneAndAFailureDoesNotStopTheRest() throws IOException {
        Jobs.server();
        File dir = new File(app.getCacheDir(), "pics");
        assertTrue(dir.mkdirs());
        List<String> got = new ArrayList<>();
        List<Object> saved = new ArrayList<>();
        // The handler runs on the main looper, so messages are recorded only while Jobs.await
        // idles it.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == ContentValue.MUL_SHARE_DONLOADING) {
                got.add("loading " + msg.arg1);
            } else if (msg.what == ContentValue.MUL_SHARE_FAIL) {
                got.add("fail");
            } else if (msg.what == ContentValue.MUL_SHARE_FINISH) {
                got.add("finish");
                saved.addAll((List<?>) msg.obj);
            }
            return true;
        });
        // The list holds a good picture, an unknown host, a null entry and a second good picture.
        // After 1.png is saved the count is 2 for the unknown host, which fails; the null gives no
        // message; 3.png still reports 2 because only one file was saved.
        new ImageDownloder(dir.getPath(), Arrays.asList("http://server.example/lock/pic/1.png",
                "http://nohost.example/2.png", null, "http://share.example/article/3.png"),
                new MyDownloadStateListener(handler)).startDownload();
        Jobs.await(() -> got.contains("finish"));

        // the count is the saved files so far plus one
        assertEquals(Arrays.asList("loading 1", "loading 2", "fail", "loading 2", "finish"), got);
        assertEquals(Arrays.asList(new File(dir, "1.png"), new File(dir, "3.png")), saved);
        assertTrue(new File(dir, "1.png").length() > 0 && new File(dir, "3.png").length() > 0);
        assertFalse(new File(dir, "2.png").exists());

        // a download cut off midway leaves no file to be taken as cached next time
        got.clear();
        // Port 0 lets the system pick a free loopback port, with a backlog of one connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = socket.accept()) {
                    // The request is read before replying, and the reply promises a chunk of 0x400
                    // bytes but sends only four before the socket closes, so the download breaks
                    // off.
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\npart".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            new ImageDownloder(dir.getPath(), Collections.singletonList("http://127.0.0.1:" + socket.getLocalPort() + "/4.png"),
                    new MyDownloadStateListener(handler)).startDownload();
            Jobs.await(() -> got.contains("finish"));
        }
        // A single URL gives one loading message at count 1, then the failure, then finish with
        // nothing saved.
        assertEquals(Arrays.asList("loading 1", "fail", "finish"), got);
        assertFalse(new File(dir, "4.png").exists());
    }

    @Test
    public void receiversShareGridAndOfferWall() {
        // The log is cleared so that index 0 below is the first line logged under that tag in this
        // test.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(app, ScoreReciver.class).putExtra("content", "score 5"));
        app.sendBroadcast(new Intent(app, MessageReceiver.class));
        Intent zm = new Intent("com.ZMAD.result");
        // The first receiver registered for this action must be ZMReceiver before the broadcast
        // goes out.
        assertTrue(shadowOf(app).getReceiversForIntent(zm).get(0) instanceof ZMReceiver);
        app.sendBroadcast(zm);
        ShadowLooper.idleMainLooper();
        assertEquals("result=score 5", ShadowLog.getLogsForTag("====BroadCastReceiver").get(0).msg);

        // Each item view is built fresh with a null convertView, and its title and icon resource
        // are checked in adapter order.
        GridView parent = new GridView(app);
        GridShareAdapter adapter = new GridShareAdapter(app);
        String[] titles = {"微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间", "复制链接"};
        int[] icons = {R.drawable.wechat, R.drawable.wechatmoments, R.drawable.sina, R.drawable.qq,
                R.drawable.qzone, R.drawable.copy};
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < 6; i++) {
            View item = adapter.getView(i, null, parent);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.share_type)).getText().toString());
            ImageView icon = item.findViewById(R.id.share_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // The offer-wall screen only has to get through setup without finishing.
        assertFalse(Robolectric.buildActivity(MDWallActivity.class).setup().get().isFinishing());
    }
}
