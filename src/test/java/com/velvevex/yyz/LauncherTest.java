/*
 * Drives the app's two launch screens under Robolectric: the signature-checked launcher, which
 * finishes when the build's certificate does not match, and the older launcher, which counts
 * launches and opens the home screen after a delay. The permission flow behind the check is
 * reached by reflection. Results are read back from the started-intent queue, the broadcast list
 * and the app's preferences. Static helpers come before the tests, and shortcuts() counts every
 * install-shortcut broadcast the application has sent so far in the test, so its value only grows.
 */
package com.velvevex.yyz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velvevex.yyz.activity.MainActivity;
import com.velvevex.yyz.base.LauncherActivity;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.utils.PreferencesUtils;
import com.velvevex.yyz.utils.SignCheck;
import com.velvevex.yyz.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    static long shortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application keeps its broadcasts for the whole test, so two launches in one
        // test add up here.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction())).count();
    }

    /** The next screen started, past the system's permission request. */
    static String started(Activity a) {
        Intent i;
        // Intents without a component, such as the system's permission request, are skipped; the
        // loop ends at the first explicit intent, or at an empty queue, which gives null.
        do {
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i == null ? null : i.getComponent().getClassName();
    }

    static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            // Each digest byte becomes two uppercase hex digits and the digits are joined by
            // colons, so bytes 0x0A then 0xFF give "0A:FF".
            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void refusesABuildNotSignedWithTheGivenCertificate() {
        // The test build's certificate does not match, so the launcher finishes during onCreate
        // and, even after the looper runs, has started no screen.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertNull(started(activity));
    }

    @Test
    public void signCheckAcceptsOnlyTheCertificateItIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] cert = {0x30, 0x0a, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
        // The package's only signature is replaced by these bytes, so SignCheck hashes exactly
        // them: their SHA-1 string passes and the digest of any other bytes fails.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        assertTrue(new SignCheck(app, sha1(cert)).check());
        assertFalse(new SignCheck(app, sha1(new byte[]{0x30, 0x0b})).check());
    }

    /** Behind the check: the launcher refuses here, so its permission flow is started directly. */
    private static LauncherActivity askPhonePermission() throws Exception {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).create().get();
        // The private method is called directly because the signature check finishes the activity
        // before it asks for anything.
        Method m = LauncherActivity.class.getDeclaredMethod("doReadPhonePermisssion");
        m.setAccessible(true);
        m.invoke(a);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request must use code 1 and ask only for READ_PHONE_STATE, matching the code the
        // test later passes to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(PHONE, request.requestedPermissions);
        ShadowLooper.idleMainLooper();
        assertNull(started(a));
        return a;
    }

    @Test
    public void permissionGrantedOrRefusedGoesOnThroughTheSplashToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The two device IDs differ so the test can tell which source the app picked: the
        // telephony ID when granted, ANDROID_ID when refused.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        LauncherActivity a = askPhonePermission();
        // The permission is granted in the shadow as well, so the telephony read that follows is
        // allowed.
        shadowOf(app).grantPermissions(PHONE);
        a.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("imei-1", MyApplication.sDeviceID);
        assertFalse(PreferencesUtils.getBoolean(app, "isRefused", false));

        // Denying before the second request keeps the shadow's permission state in line with the
        // refusal passed in below.
        shadowOf(app).denyPermissions(PHONE);
        a = askPhonePermission();
        a.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal is stored before the looper runs, while the move to home happens only once
        // the looper is idled.
        assertTrue(PreferencesUtils.getBoolean(app, "isRefused", false));
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("android-1", MyApplication.sDeviceID);
    }

    @Test
    public void shortcutOnceForEachNewVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // A first launch broadcasts one install-shortcut intent and stores the current version
        // code under first_install; a second launch with the same version sends none, so the total
        // stays 1.
        Robolectric.buildActivity(LauncherActivity.class).create().start().resume();
        assertEquals(1, shortcuts());
        assertEquals(SystemUtils.getVersionCode(app), PreferencesUtils.getInt(app, "first_install", -1));
        Robolectric.buildActivity(LauncherActivity.class).create().start().resume();
        assertEquals(1, shortcuts());
    }

    @Test
    public void oldLauncherCountsLaunchesAndOpensHomeAfterOnePointTwoSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The start time is taken before setup so the delay is measured from when the launcher
        // posts it.
        long posted = SystemClock.uptimeMillis();
        Activity a = Robolectric.buildActivity(com.velvevex.yyz.activity.LauncherActivity.class).setup().get();
        assertEquals(1, PreferencesUtils.getInt(app, "KEY_YYZ_LOAD_COUNT", 0));
        assertEquals(1, shortcuts());
        // setup() itself moves the clock on a little
        ShadowLooper.idleMainLooper(posted + 1199 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(started(a));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        // A second launch raises the stored count to 2 but sends no new shortcut.
        Robolectric.buildActivity(com.velvevex.yyz.activity.LauncherActivity.class).setup();
        assertEquals(2, PreferencesUtils.getInt(app, "KEY_YYZ_LOAD_COUNT", 0));
        assertEquals(1, shortcuts());
    }
}
