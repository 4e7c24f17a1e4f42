/*
 * Robolectric tests of the lock screen. The boot broadcast starts StarLockService only when the
 * lockScreen preference is on; once AdvManager holds the ads, a screen-off starts
 * LockScreenActivity with them and disables the keyguard. The other tests open the activity
 * directly with ad lists copied from AppServer.ADS and check the ad shown, the arrows, the
 * one-time guide, the held keys and the slider. Every opened window is kept in opened, and
 * closeAll destroys them so they leave the EventBus before the next window is checked.
 */
package com.velvevex.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvevex.lock.model.Advertisement;
import com.velvevex.lock.model.LockMessage;
import com.velvevex.lock.service.AdvManager;
import com.velvevex.lock.service.StarLockService;
import com.velvevex.yyz.Jobs;
import com.velvevex.yyz.R;
import com.velvevex.yyz.activity.LockScreenActivity;
import com.velvevex.yyz.activity.NewWindow;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheServiceWhichShowsTheDownloadedAdsOnScreenOff() {
        Jobs.server();
        ShadowApplication shadowApp = shadowOf(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With lockScreen still unset, the first boot broadcast must start nothing.
        assertNull(shadowApp.getNextStartedService());
        PreferencesUtils.putBoolean(app, "lockScreen", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // After lockScreen is turned on, the same broadcast starts StarLockService.
        assertEquals(StarLockService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // The service is created by hand so that it reacts to the screen-off broadcasts below.
        ServiceController<StarLockService> service = Robolectric.buildService(StarLockService.class).create();
        // no ads yet: no lock screen, and the system keyguard stays
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowApp.getNextStartedActivity());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        // Waits until AdvManager holds all four ads; the ad with id "4" must carry the URL of the
        // fourth server ad.
        Jobs.await(() -> new AdvManager(app).getAdListSize() == 4);
        assertEquals(AppServer.ADS.get(3).ad_url, new AdvManager(app).getAdvertisement("4").getAd_url());

        PreferencesUtils.putBoolean(app, "lockScreen", false);
        // With ads present but lockScreen off, a screen-off still shows nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowApp.getNextStartedActivity());
        PreferencesUtils.putBoolean(app, "lockScreen", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent lock = shadowApp.getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The ads travel in the intent under "key" as a parcelable list.
        ArrayList<Advertisement> ads = lock.getParcelableArrayListExtra("key");
        assertEquals(4, ads.size());
        // Once the lock screen is shown, the keyguard is disabled.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        service.destroy();
    }

    @Test
    public void eachWindowShowsTheNextAdWithArrowsByPositionAndTheGuideOnce() {
        LockScreenActivity first = open(ads(4));
        // The first window in a test shows page 0 with the guide.
        assertPage(first, 0, View.INVISIBLE, View.VISIBLE);
        assertEquals(View.VISIBLE, first.findViewById(R.id.lock_guide).getVisibility());
        for (int page : new int[] {1, 2, 3, 0}) {
            // Each posted LockMessage moves one page on, wrapping from 3 back to 0. The down arrow
            // hides on page 0 and the up arrow on page 3.
            EventBus.getDefault().post(new LockMessage(8213));
            assertPage(first, page, page == 0 ? View.INVISIBLE : View.VISIBLE,
                    page == 3 ? View.INVISIBLE : View.VISIBLE);
        }
        // the guide's button shows its word, and a tap on the word reaches the button
        View ok = first.findViewById(R.id.guide_ok);
        ViewGroup window = (ViewGroup) ok.getParent();
        // The word is the sibling view right after guide_ok in the same parent.
        View word = window.getChildAt(window.indexOfChild(ok) + 1);
        assertEquals("知道了", ((TextView) word).getText().toString());
        assertTrue(word.getWidth() > 0);
        // Equal widths show that the word is sized to the button.
        assertEquals(ok.getWidth(), word.getWidth());
        // Taps the word's center, e.g. left 100 and width 200 give x 200. The tap has to reach
        // guide_ok for the guide to close.
        float x = word.getLeft() + word.getWidth() / 2f;
        float y = word.getTop() + word.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, first.findViewById(R.id.lock_guide).getVisibility());
        // gone with the button
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        assertEquals(0, word.getMeasuredWidth());
        closeAll();

        LockScreenActivity next = open(ads(4));
        // A second window opens on page 1 and no longer shows the guide.
        assertPage(next, 1, View.VISIBLE, View.VISIBLE);
        assertEquals(View.GONE, next.findViewById(R.id.lock_guide).getVisibility());
        // With a single ad, page 0 is also the last page, so both arrows are hidden.
        assertPage(open(ads(1)), 0, View.INVISIBLE, View.INVISIBLE);
        closeAll();
    }

    @Test
    public void keysAreHeldAndTheSliderUnlocksOrOpensTheAd() {
        LockScreenActivity unlock = open(ads(4));
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // Back and volume keys are consumed (onKeyDown returns true) and do not close the lock
            // screen.
            assertTrue(unlock.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        assertFalse(unlock.isFinishing());
        // Sliding right unlocks: the activity finishes and nothing is started.
        slide(unlock, 1);
        assertTrue(unlock.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        closeAll();

        LockScreenActivity openAd = open(ads(4));
        // Sliding left opens the current ad in NewWindow and finishes the lock screen.
        slide(openAd, -1);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NewWindow.class.getName(), web.getComponent().getClassName());
        // This is the second window opened in the test, so it shows ad 1, and the URL passed on is
        // that ad's, the same as LOCK_SCREEN_URL.
        assertEquals(LockScreenUtils.LOCK_SCREEN_URL, web.getStringExtra("url"));
        assertEquals(AppServer.ADS.get(1).ad_url, web.getStringExtra("url"));
        assertTrue(openAd.isFinishing());
        closeAll();
    }

    private static ArrayList<Advertisement> ads(int n) {
        // Resets AppServer, then copies the first n ads through a JSON round trip so the activity
        // gets Advertisement objects separate from the server's list.
        AppServer.reset();
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(AppServer.ADS.subList(0, n)),
                new TypeToken<ArrayList<Advertisement>>() {
                }.getType());
    }

    /**
     * Controllers of the windows opened in the current test, kept so closeAll can take each
     * through pause, stop and destroy.
     */
    private final List<ActivityController<LockScreenActivity>> opened = new ArrayList<>();

    private LockScreenActivity open(ArrayList<Advertisement> ads) {
        Intent intent = new Intent(app, LockScreenActivity.class).putParcelableArrayListExtra("key", ads);
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        opened.add(Robolectric.buildActivity(LockScreenActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Destroyed, so it leaves the bus. */
    private void closeAll() {
        for (ActivityController<LockScreenActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    private static void assertPage(LockScreenActivity a, int page, int down, int up) {
        // The shared LOCK_SCREEN_URL shows which ad the window is on.
        assertEquals(AppServer.ADS.get(page).ad_url, LockScreenUtils.LOCK_SCREEN_URL);
        assertEquals(down, a.findViewById(R.id.arrow_down_img).getVisibility());
        assertEquals(up, a.findViewById(R.id.arrow_up_img).getVisibility());
    }

    /** Drags the slider's handle to one end (1 right, -1 left) and lets go. */
    private static void slide(LockScreenActivity a, int way) {
        View lock = a.findViewById(R.id.lock_view);
        // The drag starts at the handle's center and moves one full width past it. With width 600:
        // down at 300, release at 900 going right or at -300 going left, past either end.
        float x = lock.getWidth() / 2f;
        float y = lock.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + way * x * 2, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + way * x * 2, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
