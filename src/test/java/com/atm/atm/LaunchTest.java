/*
 * Starts the app the way a launcher does, by resolving the package's launch intent from the
 * manifest, and checks that it lands on the login form with no stored login.
 */
package com.atm.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.atm.atm.View.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a phone does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric resolves this from the merged manifest, so the test follows whichever
        // activity is declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginUsername).getVisibility());
        // With no stored login the banner is hidden, unlike in AccountTest's automatic sign-in,
        // where it shows.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewLogin).getVisibility());
    }
}
