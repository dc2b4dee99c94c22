/*
 * Checks an email address typed on the reset screen and, if it passes, hands it to FirebaseHelper
 * with this presenter as the callback target; otherwise it shows an error through the view.
 */
package com.atm.atm.Presenter;

import com.atm.atm.Model.FirebaseHelper;
import com.atm.atm.R;
import com.atm.atm.View.IActivity;

import java.util.Map;

public class ForgotPassPresenter extends Presenter {
    private FirebaseHelper firebaseHelper;
    public ForgotPassPresenter(IActivity activityView) {
        super.activity = activityView;
        firebaseHelper = new FirebaseHelper();
    }

    public void sendResetMail(String mail){
        // Only looks for an "@": "name.example" shows mail_invalid and sends no request, while
        // "a@b" goes through.
        if(mail.contains("@"))
            firebaseHelper.forgotPass(this,mail);
        else
            activity.showMessage(activity.getAppContext().getResources().getString(R.string.mail_invalid));
    }

    @Override
    public void result(Map<String, Map<String, String>> map) {

    }

    @Override
    public void clearPreferences() {

    }
}
