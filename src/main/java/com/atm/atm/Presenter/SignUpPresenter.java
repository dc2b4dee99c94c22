/*
 * Checks sign-up input before handing it to FirebaseHelper. When a check fails, it shows the
 * matching error and re-enables the view's inputs so the user can edit and try again.
 */
package com.atm.atm.Presenter;

import com.atm.atm.Model.FirebaseHelper;
import com.atm.atm.R;
import com.atm.atm.View.IActivity;

import java.util.Map;

public class SignUpPresenter extends Presenter {

    private FirebaseHelper firebaseHelper;
    public SignUpPresenter(IActivity activityView){
        this.activity = activityView;
        firebaseHelper = new FirebaseHelper();
    }
    public void signUp(String username,String password,String mail){

        // The password is checked first, so when both fields are invalid only pass_invalid
        // appears.
        if(!isPasswordValid(password)) {
            activity.showMessage(activity.getAppContext().getResources().getString(R.string.pass_invalid));
            this.activity.setClickable(true);
        }
        else if(!isMailValid(mail)){
            activity.showMessage(activity.getAppContext().getResources().getString(R.string.mail_invalid));
            this.activity.setClickable(true);
        }
        else
            firebaseHelper.signUp(this,mail,username,password);
    }

    private boolean isPasswordValid(String password){
        // Needs six characters or more: "abc12" (5) fails and "abc123" passes.
        return password.length() >= 6;
    }

    private boolean isMailValid(String mail) {
        return mail.contains("@");
    }

    @Override
    public void result(Map<String, Map<String, String>> map) {
    }

    @Override
    public void clearPreferences() {

    }
}
