/*
 * Robolectric tests that drive the account screens through their views: they fill text fields,
 * click buttons, drain the main looper so posted callbacks run, then check the latest toast, the
 * database read back through Accounts, and which activity was started next. The helpers text,
 * click, next and loginDatabase are static and package-visible so MainScreenTest reuses them. Each
 * test takes fresh names from Accounts, so no two accounts share a name or a mail.
 */
package com.atm.atm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.atm.atm.Model.User;
import com.atm.atm.View.ForgotPassActivity;
import com.atm.atm.View.LoginActivity;
import com.atm.atm.View.MainActivity;
import com.atm.atm.View.SignUpActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in, automatic sign-in, forgot password and the moves between those screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which fits in int arithmetic before widening to long; it is
     * used to back-date a click time by two hours.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * Resolves the app's string resource, so assertions compare against exactly the text the
     * screens show.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * performClick runs the listener at once, but work it posts to the main looper, such as
     * database reads and ad load callbacks, only runs on idle(). Without idle() the toast or the
     * next activity would not exist yet when the test checks.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one started next, created from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails here with a NullPointerException, and a different target fails the
        // name comparison.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so extras such as "User" reach it, and
        // setup() runs the lifecycle through resume so its views exist.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast of the whole test, so an attempt that shows no toast would return
     * the toast of an earlier step.
     */
    private static String signUp(SignUpActivity activity, String username, String password, String mail) {
        type(activity, R.id.usernameSignUp, username);
        type(activity, R.id.passwordSignUp, password);
        type(activity, R.id.mailSignUp, mail);
        click(activity, R.id.signUpButton);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String signIn(LoginActivity activity, String username, String password) {
        type(activity, R.id.loginUsername, username);
        type(activity, R.id.loginPassword, password);
        click(activity, R.id.loginButton);
        return ShadowToast.getTextOfLatestToast();
    }

    static SharedPreferences loginDatabase() {
        // This is the preferences file that MainScreenTest checks for isLogged, Username, Password
        // and Mail after MainActivity opens.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginDatabase", Context.MODE_PRIVATE);
    }

    /** Starts the login screen over a login stored as MainActivity stores it. */
    private static LoginActivity startWithStoredLogin(String username) {
        // apply() updates the in-memory preferences at once, so the activity created below already
        // reads them.
        loginDatabase().edit().putBoolean("isLogged", true).putString("Username", username)
                .putString("Password", Accounts.PASSWORD).putString("Mail", Accounts.mail(username)).apply();
        // Only create() runs, so the test can inspect the screen before idling the looper lets the
        // automatic sign-in finish.
        return Robolectric.buildActivity(LoginActivity.class).create().get();
    }

    @Test
    public void signUpCreatesTheAccount() {
        String name = Accounts.newName();
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);

        assertEquals(text(R.string.acc_created), signUp(activity, name, Accounts.PASSWORD, Accounts.mail(name)));
        // Creating the account also signs it in, so the current user's uid is the new account's
        // key.
        DataSnapshot user = Accounts.read("USER/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(name, user.child("Username").getValue());
        assertEquals(Accounts.mail(name), user.child("Mail").getValue());
        // The database holds whole numbers as Long, so a money value of 0 reads back as 0L, not
        // 0.0.
        assertEquals(0L, user.child("Money").getValue());
        assertEquals(5L, user.child("ImagePicRemClick").getValue());
        assertEquals(5L, user.child("VideoPicRemClick").getValue());
        assertTrue(user.child("ImagePicTime").exists() && user.child("VideoPicTime").exists());
        // USERNAME maps each name to itself, and that index is what a later sign-up checks for a
        // taken name.
        assertEquals(name, Accounts.read("USERNAME/" + name).getValue());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarSignUp).getVisibility());
    }

    @Test
    public void signUpRejectsBadOrTakenDetails() {
        String taken = Accounts.newName();
        Accounts.create(taken, true, 0, 5, 0);
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);

        // A five-character password is refused, while the seven-character PASSWORD passes in every
        // other test.
        assertEquals(text(R.string.pass_invalid), signUp(activity, Accounts.newName(), "12345", "a@mail.test"));
        // A mail without "@" is stopped by the screen's own check, which is why the app's string
        // shows rather than the sign-in service's message.
        assertEquals(text(R.string.mail_invalid), signUp(activity, Accounts.newName(), Accounts.PASSWORD, "mail.test"));
        assertEquals(text(R.string.username_taken), signUp(activity, taken, Accounts.PASSWORD, "b@mail.test"));
        String name = Accounts.newName();
        assertEquals(text(R.string.mail_taken), signUp(activity, name, Accounts.PASSWORD, Accounts.mail(taken)));
        // A sign-up that fails on the mail must not reserve the username in the index.
        assertFalse(Accounts.read("USERNAME/" + name).exists());
        // "c@" gets past the screen's check but fails the pattern [^@\s]+@[^@\s]+, which needs a
        // character after "@". The exception's message is then shown as it is.
        assertEquals("The email address is badly formatted.", signUp(activity, Accounts.newName(), Accounts.PASSWORD, "c@"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarSignUp).getVisibility());
    }

    @Test
    public void signInChecksUsernamePasswordAndMail() {
        String name = Accounts.newName();
        // The account is left unverified, so correct details still stop at the verify step.
        Accounts.create(name, false, 0, 5, System.currentTimeMillis());
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // "nobody" never gets an account, since generated names all start with "user" followed by
        // a number.
        assertEquals(text(R.string.username_not_found), signIn(activity, "nobody", Accounts.PASSWORD));
        assertEquals(text(R.string.pass_error), signIn(activity, name, "wrong-password"));
        assertEquals(text(R.string.verify_mail), signIn(activity, name, Accounts.PASSWORD));
        // None of the three failed attempts may open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInRefillsClicksAndOpensTheMainScreen() {
        String name = Accounts.newName();
        // The counters start at 0, with both last used two hours ago.
        String uid = Accounts.create(name, true, 3, 0, System.currentTimeMillis() - 2 * HOUR);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertEquals(text(R.string.login_succ), signIn(activity, name, Accounts.PASSWORD));
        assertTrue(activity.isFinishing());
        // Two hours since the last use is enough for sign-in to refill both counters from 0 to 5.
        assertEquals(5L, Accounts.read("USER/" + uid + "/ImagePicRemClick").getValue());
        assertEquals(5L, Accounts.read("USER/" + uid + "/VideoPicRemClick").getValue());
        MainActivity main = next(activity, MainActivity.class);
        // The User travels as a Serializable extra and carries the password that was typed in.
        User user = (User) main.getIntent().getSerializableExtra("User");
        assertEquals(name, user.getUsername());
        assertEquals(Accounts.PASSWORD, user.getPassword());
        // Each label is the prefix, a newline, and then the remaining clicks in parentheses.
        assertEquals("$\n(5)", ((TextView) main.findViewById(R.id.imagePicTextView)).getText().toString());
        assertEquals("$$\n(5)", ((TextView) main.findViewById(R.id.videoPicTextView)).getText().toString());
    }

    @Test
    public void storedLoginSignsInAutomatically() {
        String name = Accounts.newName();
        Accounts.create(name, true, 0, 5, System.currentTimeMillis());
        LoginActivity activity = startWithStoredLogin(name);

        // While the stored login is being checked, the button is hidden and the banner shows.
        assertEquals(View.GONE, activity.findViewById(R.id.loginButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewLogin).getVisibility());
        // Idling runs the posted sign-in callbacks that create() started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        MainActivity main = next(activity, MainActivity.class);
        assertEquals(name, ((TextView) main.findViewById(R.id.profileUsername)).getText().toString());
    }

    @Test
    public void storedLoginThatFailsShowsTheFormAgain() {
        // No account named "gone" exists, so the stored login must fail.
        LoginActivity activity = startWithStoredLogin("gone");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(text(R.string.error), ShadowToast.getTextOfLatestToast());
        // The default of true makes this pass only if false was actually written.
        assertFalse(loginDatabase().getBoolean("isLogged", true));
        // The failure restarts LoginActivity rather than only revealing the form, so next finds
        // that intent.
        LoginActivity again = next(activity, LoginActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void forgotPasswordSendsResetMailToKnownAddresses() {
        String name = Accounts.newName();
        Accounts.create(name, true, 0, 5, 0);
        ForgotPassActivity activity = Robolectric.setupActivity(ForgotPassActivity.class);

        type(activity, R.id.forgotMailEditText, "mail.test");
        click(activity, R.id.buttonForgotPass);
        assertEquals(text(R.string.mail_invalid), ShadowToast.getTextOfLatestToast());
        // A well-formed but unknown address passes the screen's check, and the sign-in service's
        // failure message is shown word for word.
        type(activity, R.id.forgotMailEditText, "nobody@mail.test");
        click(activity, R.id.buttonForgotPass);
        assertEquals("No account is registered for nobody@mail.test.", ShadowToast.getTextOfLatestToast());
        // A failed reset must not leave the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        type(activity, R.id.forgotMailEditText, Accounts.mail(name));
        click(activity, R.id.buttonForgotPass);
        assertEquals(text(R.string.check_mail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // next asserts that the LoginActivity intent was started after the success.
        next(activity, LoginActivity.class);
    }

    @Test
    public void backButtonsReturnToLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.signUpText);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        // Each back button finishes its screen and starts a new LoginActivity, rather than only
        // finishing, so next can find the login intent.
        click(signUp, R.id.signUpBackButton);
        assertTrue(signUp.isFinishing());
        login = next(signUp, LoginActivity.class);

        click(login, R.id.forgotPassText);
        ForgotPassActivity forgotPass = next(login, ForgotPassActivity.class);
        click(forgotPass, R.id.buttonForgotPassBack);
        assertTrue(forgotPass.isFinishing());
        next(forgotPass, LoginActivity.class);
    }
}
