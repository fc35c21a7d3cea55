/*
 * Starts the splash screen and lets queued work run through JobTestSupport.settle. It then checks
 * that the splash started the centralised sign-in screen and is itself finishing, so it does not
 * remain behind the sign-in.
 */
package com.pridavio.nep.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridavio.nep.JobTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch: the launcher screen hands over to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() {
        JobTestSupport.startServer();
    }

    @Before
    public void loadSeed() {
        JobTestSupport.startServer();
    }

    @Test
    public void splashScreenOpensTheSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The started intent is read only after settle has run the queued main-thread work.
        JobTestSupport.settle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CentralisedLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
