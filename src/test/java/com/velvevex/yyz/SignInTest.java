/*
 * Drives the home screen's daily sign-in, daily red packet and inviter red packet against the
 * in-process AppServer, which Jobs.server() starts before each test. Each test opens MainActivity
 * through Jobs.home and clicks grid items found by their server action through tap. It then waits
 * with next for the n-th dialog of a type in Robolectric's list of shown dialogs and reads its
 * texts with text. Server state lives in static fields of AppServer and is changed under the lock
 * on AppServer.class. forgetUsers empties USERS so that the app's token is no longer known and the
 * failure toasts can be checked.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.bean.HomeDataModel;
import com.velvevex.yyz.dialog.AlreadySignInDialog;
import com.velvevex.yyz.dialog.OpenRedPacketDialog;
import com.velvevex.yyz.dialog.OpenRedpacketTipsDialog;
import com.velvevex.yyz.dialog.RedPacketDialog;
import com.velvevex.yyz.dialog.SignInDialog;
import com.velvevex.yyz.dialog.SignInSuccessDialog;
import com.velvevex.yyz.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AppServer;

/** Jobs 6 (daily sign-in), 7 (daily red packet) and 8 (the inviter's red packet) on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        Jobs.server();
    }

    @Test
    public void signsInOnceADayAndShowsARefusal() {
        MainActivity main = Jobs.home(true);
        TextView balance = main.findViewById(R.id.tvBalanceNum);
        // The balance starts at "0.0", so seeing SIGN_IN_AMOUNT later shows that one sign-in
        // credit reached the screen.
        assertEquals("0.0", balance.getText().toString());
        tap(main, "open_qdlq");
        // next counts every dialog of the type shown so far in the test, so 1 is the first
        // SignInDialog.
        SignInDialog sign = next(SignInDialog.class, 1);
        sign.findViewById(R.id.btn_action).performClick();
        assertEquals(String.valueOf(AppServer.SIGN_IN_AMOUNT), text(next(SignInSuccessDialog.class, 1), R.id.text_num));
        // The balance view is updated later than the success dialog, so the test waits for it
        // instead of asserting at once.
        Jobs.await(() -> balance.getText().toString().equals(String.valueOf(AppServer.SIGN_IN_AMOUNT)));

        tap(main, "open_qdlq");
        // A second tap on the same day gets AlreadySignInDialog instead of a new sign-in dialog.
        next(AlreadySignInDialog.class, 1);

        forgetUsers();
        tap(main, "open_qdlq");
        // The dialog still opens after the server forgot the token, and it is number 2 because the
        // first one stays in the shown list; only the click reaches the server and fails.
        next(SignInDialog.class, 2).findViewById(R.id.btn_action).performClick();
        Jobs.await(() -> "签到失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void todaysRedPacketAnswersEachCase() {
        MainActivity main = Jobs.home(true);
        tap(main, "open_mtqhb");
        assertTrue(text(next(OpenRedpacketTipsDialog.class, 1), R.id.tvDescription).startsWith("当天转发收入超过10元"));

        // The write is taken under the same monitor the tests hold elsewhere to keep the server
        // from answering, so it does not land in the middle of a request; it raises the first
        // user's income to exactly the gift condition.
        synchronized (AppServer.class) {
            AppServer.USERS.values().iterator().next().today_income = AppServer.GIFT_CONDITION;
        }
        tap(main, "open_mtqhb");
        assertEquals(String.valueOf(AppServer.GIFT_AMOUNT), text(next(SignInSuccessDialog.class, 1), R.id.text_num));
        TextView balance = main.findViewById(R.id.tvBalanceNum);
        Jobs.await(() -> balance.getText().toString().equals(String.valueOf(AppServer.GIFT_AMOUNT)));

        tap(main, "open_mtqhb");
        // The same tips dialog type appears again, so this is number 2, now refusing a second
        // opening on the same day.
        assertTrue(text(next(OpenRedpacketTipsDialog.class, 2), R.id.tvDescription).startsWith("您今天已经拆过红包了"));

        forgetUsers();
        tap(main, "open_mtqhb");
        Jobs.await(() -> "打开失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviterRedPacketWantsAQqNumber() {
        Jobs.home(true);
        // No tap is needed: the inviter's packet opens by itself after the home screen loads.
        RedPacketDialog packet = next(RedPacketDialog.class, 1);
        assertEquals(AppServer.NPC_NICKNAME, text(packet, R.id.textName));
        packet.findViewById(R.id.open_redpacket).performClick();
        // The toast is posted to the main looper, so it is run before being read.
        ShadowLooper.idleMainLooper();
        assertEquals("QQ号码不为空！", ShadowToast.getTextOfLatestToast());
        // An empty QQ number leaves the packet open for another try.
        assertTrue(packet.isShowing());

        // the next start: the gift is still there (from the cache, then from the server)
        MainActivity main = Jobs.home(false);
        // Number 3 counts the first start's packet, then the one shown from the cached home data,
        // then the one from the server's answer.
        packet = next(RedPacketDialog.class, 3);
        ((TextView) packet.findViewById(R.id.et_qq)).setText("123456");
        packet.findViewById(R.id.open_redpacket).performClick();
        assertEquals(String.valueOf(AppServer.NPC_GIFT_AMOUNT), text(next(OpenRedPacketDialog.class, 1), R.id.bonus));
        // The cached home data under the key "cache" is rewritten later, so the test waits until
        // its has_gift reads 0.
        Jobs.await(() -> new Gson().fromJson(PreferencesUtils.getString(main, "cache", null), HomeDataModel.class)
                .getNpc_gift().getHas_gift() == 0);
    }

    /** Clicks the grid item of that action, as the server placed it. */
    private static void tap(MainActivity main, String action) {
        // The item is looked up by action and not by position, since the server decides the order;
        // a missing action ends in an AssertionError.
        GridView grid = main.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (action.equals(((HomeDataModel.ListBean) grid.getAdapter().getItem(i)).getAction())) {
                // No child view is passed; position and id are both the index.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + action);
    }

    /** Waits until the n-th dialog of that type has been shown, and returns it. */
    private static <T extends Dialog> T next(Class<T> type, int n) {
        // A one-element array lets the lambda hand back the dialog, since it may only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        Jobs.await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            int count = 0;
            for (Dialog d : shown) {
                // count rises only for matching dialogs, and equals n only once, so later matches
                // never overwrite the n-th; for n = 2 with matches A, B, C, B is kept.
                if (type.isInstance(d) && ++count == n) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static String text(Dialog dialog, int id) {
        // The view must be a TextView, otherwise the cast throws ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The server forgets every token: the app still thinks it is logged in. */
    private static void forgetUsers() {
        synchronized (AppServer.class) {
            AppServer.USERS.clear();
        }
    }
}
