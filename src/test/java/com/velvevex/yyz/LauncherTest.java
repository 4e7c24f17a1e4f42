package com.velvevex.yyz;

import static org.junit.Assert.assertTrue;

import com.velvevex.yyz.base.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void refusesABuildNotSignedWithTheGivenCertificate() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
