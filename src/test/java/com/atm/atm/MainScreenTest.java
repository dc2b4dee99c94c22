/*
 * Tests of MainActivity opened directly with a "User" extra, as LoginActivity opens it. Each test
 * creates a verified account, reads its record back into User, adds the password and builds the
 * activity from that intent. The tests then click through the shared AccountTest helpers and read
 * the database back through Accounts.
 */
package com.atm.atm;

import static com.atm.atm.AccountTest.click;
import static com.atm.atm.AccountTest.loginDatabase;
import static com.atm.atm.AccountTest.next;
import static com.atm.atm.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.atm.atm.Model.User;
import com.atm.atm.View.LoginActivity;
import com.atm.atm.View.MainActivity;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** The main screen, opened as LoginActivity opens it, with the "User" extra. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set by each call to open, so a test that opens twice reads the second account afterwards.
     */
    private String name;
    private String uid;

    private MainActivity open(double money, long clicks) {
        name = Accounts.newName();
        uid = Accounts.create(name, true, money, clicks, System.currentTimeMillis());
        // The stored record fills User through its setters.
        User user = Accounts.read("USER/" + uid).getValue(User.class);
        // The database holds no password, so it is set here, as the screen that typed it would.
        user.setPassword(Accounts.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("User", user);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String shown(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndStoresTheLogin() {
        MainActivity activity = open(3, 5);

        assertEquals(name, shown(activity, R.id.profileUsername));
        // The balance shows as a double over the fixed 15 threshold: 3 shows as "3.0/15$".
        assertEquals("3.0/15$", shown(activity, R.id.tresholdMoney));
        assertEquals("$\n(5)", shown(activity, R.id.imagePicTextView));
        assertEquals("$$\n(5)", shown(activity, R.id.videoPicTextView));
        // Two seconds lets the threshold bar's animation run to its end value before the bar is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, ((ProgressBar) activity.findViewById(R.id.progressBarThreshold)).getProgress());
        assertTrue(loginDatabase().getBoolean("isLogged", false));
        assertEquals(name, loginDatabase().getString("Username", null));
        assertEquals(Accounts.PASSWORD, loginDatabase().getString("Password", null));
        assertEquals(Accounts.mail(name), loginDatabase().getString("Mail", null));
    }

    /** Spends both clicks of one button, each saved and followed by an ad, then finds none left. */
    private void spendClicks(int pic, int label, String prefix, String node) {
        MainActivity activity = open(0, 2);
        // The week of the year is the key of the per-week click count, taken from the device's
        // calendar.
        String week = "" + Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        for (int spent = 1; spent <= 2; spent++) {
            click(activity, pic);
            DataSnapshot user = Accounts.read("USER/" + uid);
            // The label counts down: "(1)" after the first click and "(0)" after the second.
            assertEquals(prefix + "\n(" + (2 - spent) + ")", shown(activity, label));
            // The remaining count is stored as a Long, while the weekly count below is stored as a
            // string: "1", then "2".
            assertEquals((long) (2 - spent), user.child(node + "PicRemClick").getValue());
            assertTrue(user.child(node + "PicTime").exists());
            assertEquals("" + spent, user.child(node + "Clicks/" + week).getValue());
            // Once the ad has closed, the spinner is hidden again and the button is clickable
            // again, ready for the next click.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBarMain).getVisibility());
            assertTrue(activity.findViewById(pic).isClickable());
        }
        click(activity, pic);
        // A third click with 0 left is refused with a toast, and the weekly count stays at "2", so
        // a refused click is not recorded.
        assertEquals(text(R.string.dont_have_click), ShadowToast.getTextOfLatestToast());
        assertEquals("2", Accounts.read("USER/" + uid + "/" + node + "Clicks/" + week).getValue());
    }

    @Test
    public void imageClickSavesTheClickAndShowsAnInterstitial() {
        spendClicks(R.id.imagePic, R.id.imagePicTextView, "$", "Image");
    }

    @Test
    public void videoClickSavesTheClickAndShowsARewardedVideo() {
        spendClicks(R.id.videoPic, R.id.videoPicTextView, "$$", "Video");
    }

    @Test
    public void getPaidNeedsTheThreshold() {
        // A balance of 14.5 is below the 15 threshold, so the request is refused and no GetPaid
        // flag is written.
        click(open(14.5, 5), R.id.buttonGetPaid);
        assertEquals(text(R.string.threshold_error), ShadowToast.getTextOfLatestToast());
        assertFalse(Accounts.read("USER/" + uid + "/GetPaid").exists());

        // Exactly 15 is enough, so the threshold test is inclusive.
        click(open(15, 5), R.id.buttonGetPaid);
        assertEquals(text(R.string.team_info), ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", Accounts.read("USER/" + uid + "/GetPaid").getValue());
    }

    @Test
    public void logoutClearsTheStoredLogin() {
        MainActivity activity = open(0, 5);
        click(activity, R.id.logout);

        // The default of true makes this pass only if logout actually wrote false.
        assertFalse(loginDatabase().getBoolean("isLogged", true));
        assertTrue(activity.isFinishing());
        LoginActivity login = next(activity, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginButton).getVisibility());
    }
}
