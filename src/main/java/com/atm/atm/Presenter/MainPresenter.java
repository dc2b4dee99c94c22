/*
 * Backs the main screen. It loads the signed-in User from the launching intent, allows a payout
 * request only at a balance of at least 15, and passes image and video click decrements to
 * FirebaseHelper. The view is then reached through showImageAd and showVideoAd, which assume it is
 * a MainActivity.
 */
package com.atm.atm.Presenter;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.atm.atm.Model.FirebaseHelper;
import com.atm.atm.Model.User;
import com.atm.atm.R;
import com.atm.atm.View.IActivity;
import com.atm.atm.View.MainActivity;

import java.util.Map;

public class MainPresenter extends Presenter {

    FirebaseHelper firebaseHelper;
    public MainPresenter(IActivity activityView){
        this.activity = activityView;
        firebaseHelper = new FirebaseHelper();
        // Must run after activity is set, because it reads the "User" extra from the activity's
        // bundle. MainActivity.onCreate needs the user to be present right after this constructor
        // returns.
        createUserReference();
    }

    public void getPaid(){
        // A balance of 14.99 shows threshold_error, and 15.0 or more goes on to FirebaseHelper.
        if(getUser().getMoney() < 15.0)
            activity.showMessage(activity.getAppContext().getResources().getString(R.string.threshold_error));
        else
            firebaseHelper.getPaid(this);
    }

    public void decImageClick(){
        firebaseHelper.decImageClick(this);
    }

    public void decVideoClick(){
        firebaseHelper.decVideoClick(this);
    }

    /**
     * Casts the view to MainActivity, so these two methods work only when the presenter was built
     * with that screen.
     */
    public void showImageAd(){((MainActivity)activity).showImageAd(); }

    public void showVideoAd(){((MainActivity)activity).showVideoAd();}

    @Override
    public void result(Map<String, Map<String, String>> map) {
    }

    @Override
    public void createUserReference() {
        Bundle bundle = activity.getBundle();
        User user = (User)bundle.getSerializable("User");
        setUser(user);
    }

    @Override
    public void clearPreferences() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LoginDatabase");
        // Same as in LoginPresenter: only the automatic-login flag is cleared.
        sharedPreferences.edit().putBoolean("isLogged",false).apply();
    }
}
