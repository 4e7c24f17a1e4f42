/*
 * Checks the update paths against AppServer: raising AppServer.version makes the server offer a
 * newer version, and autoup = 1 makes the offer forced. It covers the home screen's
 * AppUpdateDialog, DownloadService with its progress notifications, and the two checkers
 * UpdateUtility and UpdateUtils with their AlertDialogs. Holding the lock on AppServer.class keeps
 * the server from answering, so a test can finish a screen or read the first notification before
 * the reply comes. text reads the first notification's content, awaitStarted polls for a started
 * ACTION_VIEW intent, and idle waits a stretch of wall time so that a late answer could still show
 * a dialog.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.activity.NewWindow;
import com.velvevex.yyz.dialog.AppUpdateDialog;
import com.velvevex.yyz.utils.FileUtils;
import com.velvevex.yyz.utils.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        Jobs.server();
    }

    @Test
    public void homeOffersNewerVersionAndInstallsTheDownloadedApk() throws IOException {
        // Version 2 is reported as newer than the app's, so the home screen offers the update.
        AppServer.version = 2;
        // an unreadable APK left from before is not reused: deleted and downloaded again
        File apk = new File(FileUtils.APP_FOLDER_PATH, "chaorenzhuan.apk");
        apk.getParentFile().mkdirs();
        // The six-byte file stands in the way of the download; the 64 KiB length checked later
        // proves it was replaced and not installed as it was.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("broken".getBytes());
        }
        MainActivity main = Jobs.home(false);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without autoup the offer is optional, so the "no update" link is visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvNoUpdate).getVisibility());
        Button button = dialog.findViewById(R.id.btn_action);
        button.performClick();
        // awaitStarted drops started intents until one with ACTION_VIEW appears, so other
        // activities started on the way do not end the wait.
        Intent install = awaitStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertEquals(64 * 1024, apk.length());
        // The button shows the last progress value, and the dialog closes once the install intent
        // is sent.
        assertEquals("正在下载100%", button.getText().toString());
        ProgressBar bar = dialog.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogRules() {
        // not newer: no dialog
        Jobs.home(false);
        // With the version left as it is, no dialog appears within a second.
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        // newer, but the home screen closed before the answer (held by the server): nothing shown
        AppServer.version = 3;
        // Under the lock the server cannot answer before finish(), so the answer reaches a
        // finished screen, which shows nothing.
        synchronized (AppServer.class) {
            Robolectric.buildActivity(MainActivity.class).setup().get().finish();
        }
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        // "no update" closes it
        AppServer.version = 3;
        Jobs.home(false);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "no update" link dismisses the dialog at once.
        dialog.findViewById(R.id.tvNoUpdate).performClick();
        assertFalse(dialog.isShowing());
        // forced: no "no update", and closing it closes the home screen
        AppServer.autoup = 1;
        MainActivity main = Jobs.home(false);
        // Waiting for a dialog other than the last one picks the forced dialog of the new home
        // screen.
        Jobs.await(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.tvNoUpdate).getVisibility());
        forced.dismiss();
        // Dialog dismissal is delivered through the main looper, so the dismiss handling that
        // finishes the home screen only runs after idling.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadServiceNotifiesProgressAndInstalls() throws InterruptedException {
        AppServer.version = 2;
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The file name of the download comes from the URL's last segment, yyz_2.apk here, as the
        // path check below shows.
        Intent start = new Intent(app, DownloadService.class).putExtra("key_url", "http://update.example/android/yyz_2.apk");
        DownloadService service;
        // the server holds the download until the first notification is read
        synchronized (AppServer.class) {
            service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
            // The first notification already reads "0%" while the server is still held, before any
            // byte arrives.
            assertEquals("0%", text(nm));
        }
        // each progress step replaces the notification: run the posted steps one by one
        List<String> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Each step replaces the one notification, so the looper runs posted tasks one at a time
        // and records the notification after each; it stops when the service stops itself or after
        // 10 seconds.
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                // An idle looper means the download thread has not posted yet, so the loop sleeps
                // briefly instead of spinning.
                Thread.sleep(5);
            } else {
                looper.runOneTask();
                // An entry is the title, a space and the text, or an empty string while no
                // notification is shown.
                seen.add(shadowOf(nm).size() == 0 ? "" : shadowOf(shadowOf(nm).getNotification(0)).getContentTitle() + " " + text(nm));
            }
        }
        // The recorded list is the failure message, so a missing 100% step shows every state that
        // was seen.
        assertTrue(seen.toString(), seen.contains("yyz_2.apk正在下载 100.00%"));
        // The notification is removed when the download ends.
        assertEquals(0, shadowOf(nm).size());
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(FileUtils.APP_FOLDER_PATH, "yyz_2.apk"), apk);
        assertEquals(64 * 1024, apk.length());
        // a failing link: the notification says so
        start.putExtra("key_url", "http://update.example/android/missing.zip");
        // Start id 2 runs a second command with a link that fails.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 2);
        // The failure is shown as the notification text, read from the download_fail string.
        Jobs.await(() -> app.getString(R.string.download_fail).equals(text(nm)));
    }

    @Test
    public void xmlChecksOfferNewerVersionAndDownloadIt() {
        // NewWindow only serves as the screen the checkers show their dialogs on.
        Activity activity = Robolectric.buildActivity(NewWindow.class,
                new Intent().putExtra("url", "http://share.example/help/novice.html")).setup().get();
        // A one-element array lets the anonymous callback hand back the downloaded file.
        File[] got = new File[1];
        RequestCallBack<File> callback = new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> info) {
                got[0] = info.result;
            }

            @Override
            public void onFailure(HttpException e, String msg) {
            }
        };
        // not newer: nothing shown
        UpdateUtility.checkUpdate(activity, callback);
        UpdateUtils.checkUpdate(activity, callback);
        // With the version unchanged, neither checker shows anything within a second.
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());

        AppServer.version = 2;
        UpdateUtility.checkUpdate(activity, callback);
        Jobs.await(() -> ShadowDialog.getLatestDialog() != null);
        // UpdateUtility uses the support library's AlertDialog, so the cast goes to that class.
        android.support.v7.app.AlertDialog compat = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本 1.1 已发布", ((TextView) compat.findViewById(android.R.id.message)).getText().toString());
        compat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download, whose file reaches the callback's onSuccess.
        Jobs.await(() -> got[0] != null);
        assertEquals(new File(FileUtils.APP_FOLDER_PATH, "yyz.apk"), got[0]);

        // Clearing the slot makes the next await wait for the second download instead of seeing
        // the first file.
        got[0] = null;
        UpdateUtils.checkUpdate(activity, callback);
        // Waiting for a dialog other than the support one picks the dialog of UpdateUtils.
        Jobs.await(() -> ShadowDialog.getLatestDialog() != compat);
        android.app.AlertDialog plain = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载更新", plain.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        plain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.await(() -> got[0] != null);
        // UpdateUtils saves to the external storage root, unlike UpdateUtility, which uses
        // APP_FOLDER_PATH.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "yyz.apk"), got[0]);
        assertEquals(64 * 1024, got[0].length());

        // the screen closed before the answer came: nothing is shown on it
        activity.finish();
        UpdateUtility.checkUpdate(activity, callback);
        UpdateUtils.checkUpdate(activity, callback);
        // After finish(), an answer arriving within a second adds no dialog, so the latest one
        // stays the UpdateUtils dialog.
        idle(1000);
        assertEquals(plain, ShadowDialog.getLatestDialog());
    }

    private static String text(NotificationManager nm) {
        // String.valueOf turns missing content text into "null" instead of throwing.
        return String.valueOf(shadowOf(shadowOf(nm).getNotification(0)).getContentText());
    }

    private static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents that are not
        // ACTION_VIEW are dropped while waiting.
        Jobs.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(next[0].getAction()));
        return next[0];
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The wait goes through Jobs.await, so the condition is polled until the time has passed.
        Jobs.await(() -> System.currentTimeMillis() > end);
    }
}
