/*
 * Sign-up screen that collects a username, password and mail address and passes them to a
 * SignUpPresenter, which is built with this activity as its IActivity view. A single click
 * listener handles both buttons: one starts sign-up and the other returns to login. The IActivity
 * methods let the presenter show toasts, toggle the progress bar, lock or unlock the inputs and
 * switch screens.
 */
package com.atm.atm.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.atm.atm.Presenter.SignUpPresenter;
import com.atm.atm.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SignUpActivity extends AppCompatActivity implements IActivity {
    private AdView mAdView;
    Button signUpBackButton;
    Button signUpButton;
    EditText signUpUsername;
    EditText signUpPassword;
    EditText signUpMail;
    ProgressBar progressBar;
    SignUpPresenter signUpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // The presenter is created before the views are looked up, but it can only be used once a
        // click arrives, after onCreate has finished.
        signUpPresenter = new SignUpPresenter(this);

        signUpBackButton = findViewById(R.id.signUpBackButton);
        signUpButton = findViewById(R.id.signUpButton);
        signUpUsername = findViewById(R.id.usernameSignUp);
        signUpPassword = findViewById(R.id.passwordSignUp);
        signUpMail = findViewById(R.id.mailSignUp);
        progressBar = findViewById(R.id.progressBarSignUp);
        signUpButton.setOnClickListener(onClickListener);
        signUpBackButton.setOnClickListener(onClickListener);

        mAdView = findViewById(R.id.adViewSignUp);
        // A default banner ad request, loaded once per creation of the screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes by view id, so both buttons share this listener; any other id does nothing.
            switch (v.getId()) {
                case R.id.signUpButton:
                    // Locks every input before the request starts, so a second tap cannot start a
                    // second sign-up. Unlocking depends on a later setClickable(true) call.
                    setClickable(false);
                    signUpPresenter.signUp(signUpUsername.getText().toString(),signUpPassword.getText().toString(),
                            signUpMail.getText().toString());
                    break;
                case R.id.signUpBackButton:
                    changeActivity(LoginActivity.class);
                    break;
            }
        }
    };

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeActivity(Class theClass) {
        Intent intent = new Intent(this, theClass);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back after switching does
        // not reopen the sign-up form.
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setClickable(boolean clickable) {
        signUpBackButton.setClickable(clickable);
        signUpButton.setClickable(clickable);
        signUpUsername.setClickable(clickable);
        signUpPassword.setClickable(clickable);
        signUpMail.setClickable(clickable);
    }

    @Override
    public Bundle getBundle() {
        // This is null when the activity was started without extras.
        return getIntent().getExtras();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferences(String tag) {
        return null;
    }



}
