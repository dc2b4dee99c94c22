/*
 * Reset-password screen. It wires the send and back buttons to one click listener, loads a banner
 * ad, and implements IActivity so its presenter can show toasts and navigate. Send passes the
 * typed address to ForgotPassPresenter, and back returns to LoginActivity and closes this screen.
 * Progress and clickability requests from the presenter are accepted but change nothing here.
 */
package com.atm.atm.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.atm.atm.Presenter.ForgotPassPresenter;
import com.atm.atm.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ForgotPassActivity extends AppCompatActivity implements IActivity {

    ForgotPassPresenter forgotPassPresenter;
    EditText mail;
    Button send;
    Button buttonForgotPassBack;
    private AdView mAdView;


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both buttons and picks the action by view id.
            switch (view.getId())
            {
                case R.id.buttonForgotPass:
                        forgotPassPresenter.sendResetMail(mail.getText().toString());
                    break;
                case R.id.buttonForgotPassBack:
                    changeActivity(LoginActivity.class);
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        // Created before the views are looked up; its constructor only stores this view and
        // touches no widget.
        forgotPassPresenter = new ForgotPassPresenter(this);
        mail = findViewById(R.id.forgotMailEditText);
        send = findViewById(R.id.buttonForgotPass);
        buttonForgotPassBack = findViewById(R.id.buttonForgotPassBack);
        buttonForgotPassBack.setOnClickListener(onClickListener);
        mAdView = findViewById(R.id.adViewForgotPass);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        send.setOnClickListener(onClickListener);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeActivity(Class intentClass) {
        Intent intent = new Intent(ForgotPassActivity.this,intentClass);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

    @Override
    public void changeProgressBarVisibility(int status) {

    }

    @Override
    public void setClickable(boolean status) {
    }

    @Override
    public SharedPreferences getSharedPreferences( String name) {
        // Calls the platform's two-argument getSharedPreferences, whose different signature means
        // this method does not call itself. MODE_PRIVATE keeps the file private to the app.
        return getSharedPreferences(name,MODE_PRIVATE);
    }

    @Override
    public Bundle getBundle() {
        // Returns null when the intent carried no extras.
        return getIntent().getExtras();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }
}
