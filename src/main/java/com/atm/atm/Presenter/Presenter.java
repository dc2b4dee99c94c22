/*
 * Base for the screen presenters. It holds the view interface and the current User, and relays
 * progress, clickability, navigation and messages to the view, so other code can drive the UI
 * through a presenter alone. Subclasses assign activity in their constructors before calling
 * anything that reaches the view.
 */
package com.atm.atm.Presenter;

import com.atm.atm.Model.User;
import com.atm.atm.View.IActivity;

import java.util.Map;

public abstract class Presenter{

    /**
     * Package-private so subclasses in this package can assign it directly; it stays null until a
     * subclass constructor sets it.
     */
    IActivity activity;
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void createUserReference() {
        // Throws if the activity's intent has no extras; a missing "User" key leaves user null.
        user = (User)activity.getBundle().getSerializable("User");
    }

    public void changeProgressBarVisibility(int status){
        activity.changeProgressBarVisibility(status);
    }

    public IActivity getActivity(){
        return this.activity;
    }

    public void setClickable(boolean clickable){activity.setClickable(clickable);}

    public void changeActivity(Class activityClass){
        activity.changeActivity(activityClass);
    }
    public void showMessage(String message){
        activity.showMessage(message);
    }

    public abstract void result(Map<String, Map<String, String>> map);

    public abstract void clearPreferences();
}
