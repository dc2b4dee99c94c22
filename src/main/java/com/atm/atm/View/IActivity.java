/*
 * View contract the presenters call for user messages, navigation, progress and input toggling,
 * and for access to preferences, the launching intent's extras and the application context.
 */
package com.atm.atm.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public interface IActivity {

    void showMessage(String message);

    void changeActivity(Class intentClass);

    void changeProgressBarVisibility(int status);

    void setClickable(boolean status);

    SharedPreferences getSharedPreferences(String name);

    Bundle getBundle();

    Context getAppContext();
}
