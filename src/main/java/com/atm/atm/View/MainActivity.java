/*
 * Main screen for a signed-in user. It shows the name, the balance toward a payout threshold of
 * 15, and the remaining image and video clicks. It also saves the user's credentials with the
 * "isLogged" flag so LoginActivity can sign in automatically next time. An image or video tap
 * spends one click on the local User and asks MainPresenter to record it; showImageAd and
 * showVideoAd then load an interstitial or a rewarded video. Inputs are turned off during a tap
 * and turned back on by the ad listeners. Logout clears the flag and returns to the login screen.
 */
package com.atm.atm.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.atm.atm.Presenter.MainPresenter;
import com.atm.atm.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity implements IActivity {

    MainPresenter mainPresenter;
    Button getPaidButton;
    ProgressBar progressBar;
    ProgressBar progressBarThreshold;
    TextView profileUserName;
    TextView thresholdMoney;
    ImageView imagePic;
    ImageView videoPic;
    ImageView logout;
    TextView imagePicTextView;
    TextView videoPicTextView;
    private AdView mAdView;

    //AdMob
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;


    /**
     * Shows the video as soon as it loads. Every other event, including a failed load, hides the
     * spinner and turns taps back on, so a finished or failed ad unlocks the screen.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            mRewardedVideoAd.show();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewardedVideoStarted() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onRewardedVideoCompleted() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }
    };

    /**
     * Same pattern for the interstitial: onAdLoaded shows it at once, and every callback hides the
     * spinner and restores clickability.
     */
    AdListener adListener = new AdListener(){
        @Override
        public void onAdLoaded() {
            progressBar.setVisibility(View.INVISIBLE);
            mInterstitialAd.show();
            setClickable(true);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onAdOpened() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onAdClicked() {
            setClickable(true);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdLeftApplication() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }

        @Override
        public void onAdClosed() {
            progressBar.setVisibility(View.INVISIBLE);
            setClickable(true);
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.buttonGetPaid:
                        // The payout tap does not turn inputs off first, and getPaidButton is not
                        // among the views setClickable toggles.
                        mainPresenter.getPaid();
                        break;
                    case R.id.imagePic:
                        // Inputs are turned off first so a double tap cannot spend two clicks. The
                        // else branch turns them back on at once; the other path relies on the ad
                        // listeners.
                        setClickable(false);
                        if (mainPresenter.getUser().getImagePicRemClick() > 0) {
                            // The local count drops before the presenter call, so with 3 clicks
                            // left the label later shows "(2)".
                            mainPresenter.getUser().setImagePicRemClick
                                    (mainPresenter.getUser().getImagePicRemClick() - 1);
                            mainPresenter.decImageClick();
                        }
                        else{
                            showMessage(getResources().getString(R.string.dont_have_click));
                            setClickable(true);
                        }
                        break;
                    case R.id.videoPic:
                        setClickable(false);
                        if (mainPresenter.getUser().getVideoPicRemClick() > 0) {
                            // Same for video clicks: with 1 left the count becomes 0, and the next
                            // tap gets dont_have_click.
                            mainPresenter.getUser().setVideoPicRemClick
                                    (mainPresenter.getUser().getVideoPicRemClick() - 1);
                            mainPresenter.decVideoClick();
                        }
                        else {
                            showMessage(getResources().getString(R.string.dont_have_click));
                            setClickable(true);
                        }
                        break;
                    case R.id.logout:
                        // Only the flag is cleared. changeActivity here does not finish, so
                        // finish() is called explicitly to close this screen.
                        mainPresenter.clearPreferences();
                        changeActivity(LoginActivity.class);
                        finish();
                        break;
                }

        }
    };

    public void showImageAd(){
        // Updates the label from the already decremented count before the ad loads.
        imagePicTextView.setText("$\n(" + mainPresenter.getUser().getImagePicRemClick() + ")");//Normal button
        progressBar.setVisibility(View.VISIBLE);
        // A new interstitial is built on each call, so each tap loads a fresh ad; the listener set
        // below reacts to that load.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(adListener);
    }

    public void showVideoAd(){
        videoPicTextView.setText("$$\n(" + mainPresenter.getUser().getVideoPicRemClick() + ")");
        progressBar.setVisibility(View.VISIBLE);
        this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        // The listener is attached before loadAd so that onRewardedVideoAdLoaded can show the
        // video.
        this.mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222",
        new AdRequest.Builder().build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before any getUser() call below, because the presenter constructor reads the
        // User from the intent extras.
        mainPresenter = new MainPresenter(this);

                progressBarThreshold = findViewById(R.id.progressBarThreshold);
                // mutate() gives this bar its own drawable state, so the orange tint does not
                // carry over to other views that use the same resource.
                final Drawable drawableThreshold = progressBarThreshold.getProgressDrawable().mutate();
                drawableThreshold.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                progressBarThreshold.setProgressDrawable(drawableThreshold);

                // Passes a range from 0 to the balance plus one, so a balance of 7.5 gives 8.5,
                // run over 1500 ms.
                ProgressBarAnimation barAnimation = new ProgressBarAnimation(this.progressBarThreshold, 0, (float) (mainPresenter.getUser().getMoney() + 1));
                barAnimation.setDuration(1500);
                progressBarThreshold.startAnimation(barAnimation);

                profileUserName = findViewById(R.id.profileUsername);
                profileUserName.setText(mainPresenter.getUser().getUsername());
                thresholdMoney = findViewById(R.id.tresholdMoney);
                // Shows, for example, "7.5/15$"; the 15 matches the payout check in
                // MainPresenter.getPaid.
                thresholdMoney.setText(mainPresenter.getUser().getMoney() + "/15$");
                imagePicTextView = findViewById(R.id.imagePicTextView);
                videoPicTextView = findViewById(R.id.videoPicTextView);
                progressBar = findViewById(R.id.progressBarMain);
                // The spinner's indeterminate drawable gets the same orange tint and is also set
                // as its progress drawable.
                final Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
                drawable.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                progressBar.setProgressDrawable(drawable);

                getPaidButton = findViewById(R.id.buttonGetPaid);
                getPaidButton.setOnClickListener(onClickListener);
                imagePic = findViewById(R.id.imagePic);
                videoPic = findViewById(R.id.videoPic);
                logout = findViewById(R.id.logout);
                imagePic.setOnClickListener(onClickListener);
                videoPic.setOnClickListener(onClickListener);
                logout.setOnClickListener(onClickListener);
                // "$" marks image clicks and "$$" marks video clicks, each followed by the
                // remaining count in parentheses, for example "$$\n(4)".
                imagePicTextView.setText("$\n(" + mainPresenter.getUser().getImagePicRemClick() + ")");//Normal button
                videoPicTextView.setText("$$\n(" + mainPresenter.getUser().getVideoPicRemClick() + ")");
                //AdMobBanner
        mAdView = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Saving here means reaching this screen once is enough for LoginActivity to sign in
        // automatically on its next start with these three stored values.
        SharedPreferences.Editor editor = getSharedPreferences("LoginDatabase").edit();
        editor.putBoolean("isLogged",true);
        editor.putString("Username",mainPresenter.getUser().getUsername());
        editor.putString("Password",mainPresenter.getUser().getPassword());
        editor.putString("Mail",mainPresenter.getUser().getMail());
        editor.apply();

    }

    @Override
    public void showMessage(String message) {
        // Uses a shorter toast than the other screens.
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
     }

    @Override
    public void changeActivity(Class intentClass) {
        Intent intent = new Intent(MainActivity.this,intentClass);
        // Passes the current User, including any click counts lowered here, to the next screen.
        intent.putExtra("User",mainPresenter.getUser());
        startActivity(intent);

    }

    @Override
    public void changeProgressBarVisibility(int status) {

    }

    @Override
    public void setClickable(boolean status) {

        // getPaidButton is left out, so it can still be tapped while an ad is loading.
        logout.setClickable(status);
        imagePic.setClickable(status);
        videoPic.setClickable(status);
    }

    @Override
    public SharedPreferences getSharedPreferences( String name) {
        // Calls the platform's two-argument getSharedPreferences with MODE_PRIVATE, so
        // "LoginDatabase" is the same file LoginActivity reads.
        return getSharedPreferences(name,MODE_PRIVATE);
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
