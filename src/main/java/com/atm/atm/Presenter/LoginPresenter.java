/*
 * Passes manual and stored-credential sign-in requests from the login screen to FirebaseHelper,
 * giving it this presenter so results can reach the view. It also resets the saved logged-in flag
 * on request.
 */
package com.atm.atm.Presenter;

import android.content.SharedPreferences;

import com.atm.atm.Model.FirebaseHelper;
import com.atm.atm.View.IActivity;

import java.util.Map;

public class LoginPresenter extends Presenter{

    private FirebaseHelper firebaseHelper;
    public LoginPresenter(IActivity activityView){
        this.activity = activityView;
        firebaseHelper = new FirebaseHelper();
    }

    public void signIn(String username,String pass){
        firebaseHelper.signIn(this,username,pass);
    }

    public void signInAutomatically(String mail,String pass,String username){
        // The argument order is mail, pass, username, which matches the values LoginActivity reads
        // from the "LoginDatabase" preferences.
        firebaseHelper.signInAutomatically(this,mail,pass,username);
    }

    @Override
    public void result(Map<String, Map<String, String>> map) {

    }

    @Override
    public void clearPreferences() {
        // Only "isLogged" is reset and the stored username, password and mail stay, but
        // LoginActivity skips automatic sign-in once the flag is false.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LoginDatabase");
        sharedPreferences.edit().putBoolean("isLogged",false).apply();
    }
}
