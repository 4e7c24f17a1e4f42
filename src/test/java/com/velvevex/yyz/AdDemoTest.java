/*
 * Robolectric tests of the telreto ad demo screen. Banner, pop-up and full-screen pop-up ads
 * appear and the close button removes them all, and the points walls open dialogs. The points
 * label follows award, spend, reset and query. click performs a view click and then drains the
 * main looper so posted work is done before asserting. shown also requires that the click produced
 * a new, showing dialog.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreto.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDemoTest {

    /**
     * JUnit makes one instance per test method, so each test gets its own freshly set up activity.
     */
    private final Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void click(int id) {
        demo.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Dialog shown(int id) {
        // Comparing the latest dialog before and after the click proves the click opened a new
        // dialog and did not just find an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void adsAreShownAndClosedAndTheWallsOpen() {
        ViewGroup adView = demo.findViewById(R.id.main_ad_view);
        click(R.id.main_banner_ad_button);
        assertEquals(1, adView.getChildCount());
        Dialog pop = shown(R.id.main_pop_ad_button);
        Dialog full = shown(R.id.main_full_pop_ad_button);

        click(R.id.main_close_ad_button);
        assertEquals(0, adView.getChildCount());
        assertFalse(pop.isShowing());
        assertFalse(full.isShowing());

        shown(R.id.main_points_wall_button);
        shown(R.id.main_points_wall_with_key_button);
    }

    @Test
    public void pointsLabelFollowsQueryAwardSpendAndReset() {
        TextView label = demo.findViewById(R.id.main_points_textView);
        // Two awards of 10 each give 20, and one spend of 10 leaves 10.
        click(R.id.main_award_points_button);
        click(R.id.main_award_points_button);
        assertEquals("积分：20", label.getText().toString());
        click(R.id.main_spend_points_button);
        assertEquals("积分：10", label.getText().toString());

        // the reset listener only logs: the label keeps its text until the next query
        click(R.id.main_reset_points_button);
        assertEquals("积分：10", label.getText().toString());
        click(R.id.main_query_points_button);
        assertEquals("积分：0", label.getText().toString());

        // spending more than there is fails and leaves the points as they were
        click(R.id.main_spend_points_button);
        assertEquals("积分：0", label.getText().toString());
        // The failed spend shows only in the last log line under the telreto tag, which reports
        // false and a balance of 0.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("telreto");
        assertEquals("onSpend = false 0", logs.get(logs.size() - 1).msg);
    }
}
