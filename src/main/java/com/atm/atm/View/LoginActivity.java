/*
 * Login screen. It either takes username and password input or, when an earlier session left the
 * "isLogged" flag set, hides the form, shows a spinner and a banner ad, and signs in with the
 * stored mail, password and username. Taps go through one listener to LoginPresenter or to the
 * sign-up and forgot-password screens. Navigation passes the presenter's User as the "User" extra
 * and closes this screen.
 */
package com.atm.atm.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.atm.atm.Presenter.LoginPresenter;
import com.atm.atm.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoginActivity extends AppCompatActivity implements IActivity {

    LoginPresenter loginPresenter;
    ProgressBar progressBar;
    Button login;
    TextView signUp;
    TextView username;
    TextView password;
    TextView loginTextView;
    TextView forgotPassTextView;
    private AdView mAdView;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.loginButton:
                    // Inputs are disabled before the request so repeat taps cannot start a second
                    // sign-in. They stay disabled until setClickable(true) is called again, for
                    // example through the presenter.
                    setClickable(false);
                    loginPresenter.signIn(username.getText().toString(),password.getText().toString());
                    break;
                case R.id.signUpText:
                    changeActivity(SignUpActivity.class);
                    break;
                case R.id.forgotPassText:
                    changeActivity(ForgotPassActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(this);
        loginTextView = findViewById(R.id.loginTextView);
        progressBar = findViewById(R.id.progressBarLogin);
        username = findViewById(R.id.loginUsername);
        password = findViewById(R.id.loginPassword);
        signUp = findViewById(R.id.signUpText);
        login = findViewById(R.id.loginButton);
        forgotPassTextView = findViewById(R.id.forgotPassText);
        forgotPassTextView.setOnClickListener(onClickListener);
        signUp.setOnClickListener(onClickListener);
        login.setOnClickListener(onClickListener);
        // A stored login hides the form and signs in automatically
        SharedPreferences sharedPreferences = getSharedPreferences("LoginDatabase");
        // MainActivity.onCreate writes this flag as true and the presenters' clearPreferences
        // writes it as false, so it shows whether the main screen was reached without a later
        // logout.
        if(sharedPreferences.getBoolean("isLogged",false)) {
            // The banner is looked up and loaded only on this path, so mAdView stays null after a
            // normal launch.
            mAdView = findViewById(R.id.adViewLogin);
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            forgotPassTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            signUp.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            loginTextView.setVisibility(View.GONE);

            // If a key is absent, the empty-string default is still passed to the sign-in call.
            String usernameRef = sharedPreferences.getString("Username", "");
            String passwordRef = sharedPreferences.getString("Password", "");
            String mailRef = sharedPreferences.getString("Mail", "");
            loginPresenter.signInAutomatically(mailRef, passwordRef, usernameRef);
        }
    }

    @Override
    public void showMessage(String message) {

        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeActivity(Class intentClass) {
        Intent intent = new Intent(LoginActivity.this,intentClass);
        // The next screen reads this back with getBundle().getSerializable("User"), as
        // MainPresenter does.
        intent.putExtra("User",loginPresenter.getUser());
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int status) {
        // status is a View visibility constant such as View.VISIBLE or View.GONE.
        progressBar.setVisibility(status);
    }

    @Override
    public void setClickable(boolean status) {
        // Covers every input on the form so none of them reacts while a request is pending.
        signUp.setClickable(status);
        login.setClickable(status);
        username.setClickable(status);
        password.setClickable(status);
        forgotPassTextView.setClickable(status);
    }

    @Override
    public SharedPreferences getSharedPreferences( String name) {
        return getSharedPreferences(name, MODE_PRIVATE);
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

}
