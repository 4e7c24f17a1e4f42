package com.velvevex.yyz;

import android.widget.GridView;
import android.widget.TextView;

import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.base.LauncherActivity;
import com.velvevex.yyz.bean.HomeDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the server stand-in, then the app in Robolectric, printing what
 * each screen shows. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        Jobs.server();
        // Integer.getInteger reads the system property http.proxyPort and prints null if
        // Jobs.server left it unset.
        System.out.println("server stand-in on 127.0.0.1:" + Integer.getInteger("http.proxyPort"));

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("LauncherActivity: finished=" + launcher.isFinishing()
                + " (SignCheck refuses a build not signed with the release certificate)");

        System.out.println("Behind the check: MainActivity");
        // MainActivity is built on its own, so the printout does not depend on the launcher having
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = main.findViewById(R.id.gridview);
        // The grid has no adapter until the home data has loaded, so reading items before this
        // await would fail.
        Jobs.await(() -> grid.getAdapter() != null);
        System.out.println("  " + text(main, R.id.tvUserId) + "  余额 " + text(main, R.id.tvBalanceNum)
                + "  " + text(main, R.id.total) + "  " + text(main, R.id.invite));
        System.out.println("  " + text(main, R.id.tvNotice) + " | " + text(main, R.id.paimingsai)
                + " | " + text(main, R.id.tvKefu));
        // Items are printed in adapter order, which is the order the server sent.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            HomeDataModel.ListBean item = (HomeDataModel.ListBean) grid.getAdapter().getItem(i);
            System.out.println("  [" + item.getTitle() + "] " + item.getAction());
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
