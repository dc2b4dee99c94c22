/*
 * Signs users up and in, resets passwords, refills and records image and video clicks, and flags
 * payout requests, using Firebase Authentication, the Realtime Database and a callable cloud
 * function named "getTime". Every public method starts an asynchronous chain of listeners and
 * reports its outcome only through the presenter passed in: messages, progress bar, clickability,
 * the current User and screen changes. Callers therefore get nothing back on return. Account data
 * lives under USER/<uid>, taken usernames under USERNAME/<name>, and per-week click counts under
 * each user's ImageClicks and VideoClicks. Times come from the cloud function, and both sign-in
 * paths refill a counter to 5 once an hour has passed since its stored time.
 */
package com.atm.atm.Model;

import android.view.View;

import androidx.annotation.NonNull;

import com.atm.atm.Presenter.MainPresenter;
import com.atm.atm.Presenter.Presenter;
import com.atm.atm.R;
import com.atm.atm.View.LoginActivity;
import com.atm.atm.View.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {

    /**
     * Shared by every method. decVideoClick, decImageClick and getPaid read getCurrentUser() from
     * it, so a user must already be signed in through signIn, signInAutomatically or signUp before
     * they are called.
     */
    private FirebaseAuth mAuth;

    /**
     * firebase auth instance sining up, sign in and forgot user passwords
     */
    public FirebaseHelper() {
        // Only the auth handle is kept; database and functions instances are fetched fresh in each
        // method.
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * This method is about sing in
     * @param presenter presenter
     * @param username users username
     * @param password Users password
     */
    public void signIn(final Presenter presenter, final String username, final String password) {
        // Filled inside the database callback, after signIn has already returned.
        final ArrayList<User> userList = new ArrayList<>();
        // Shown before the read starts; each outcome below hides it again and re-enables clicks.
        presenter.changeProgressBarVisibility(View.VISIBLE);
        // The whole USER node is read once, because lookup is by username and not by uid, so every
        // record is downloaded and scanned on the device.
        final DatabaseReference usersDb = FirebaseDatabase.getInstance().getReference().child("USER");
        usersDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child of USER becomes a User through Firebase's bean mapping, in the order
                // the children arrive.
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    User user = userSnapshot.getValue(User.class);
                    userList.add(user);
                }
                // Makes only the first record whose username matches start a sign-in. With two
                // records named "ann", the first starts it and the second is skipped, because
                // isFound is set right after the listener is attached.
                boolean isFound = false;
                for (int i = 0; i < userList.size(); i++) {
                    // An exact, case-sensitive match: "Ann" does not find "ann".
                    if (!isFound && userList.get(i).getUsername().equals(username)) {
                        final User currentUser = userList.get(i);
                        // The user types a username, but Firebase Authentication is called with
                        // the email stored in the matching record.
                        mAuth.signInWithEmailAndPassword(userList.get(i).getMail(), password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // An account whose email is not verified is not let through to
                                    // the main screen, even with a correct password.
                                    if (mAuth.getCurrentUser().isEmailVerified()) {
                                        final String userId = mAuth.getCurrentUser().getUid();
                                        // The snapshot is the whole USER node, so child paths are
                                        // prefixed with the signed-in uid. Values found there
                                        // replace whatever the bean mapping gave and are read as
                                        // Long.
                                        if (dataSnapshot.child(userId + "/VideoPicRemClick").exists()) {
                                            currentUser.setVideoPicRemClick((Long) dataSnapshot.child(userId + "/VideoPicRemClick").getValue());
                                        }
                                        if (dataSnapshot.child(userId + "/ImagePicRemClick").exists()) {
                                            currentUser.setImagePicRemClick((Long) dataSnapshot.child(userId + "/ImagePicRemClick").getValue());
                                        }
                                        if (dataSnapshot.child(userId + "/VideoPicTime").exists()) {
                                            currentUser.setVideoPicTime((Long) dataSnapshot.child(userId + "/VideoPicTime").getValue());

                                        }
                                        if (dataSnapshot.child(userId + "/ImagePicTime").exists()) {
                                            currentUser.setImagePicTime((Long) dataSnapshot.child(userId + "/ImagePicTime").getValue());

                                        }
                                        // Keeps the typed password on the User object that is
                                        // later handed to the presenter.
                                        currentUser.setPassword(password);
                                        // The refill decision uses the time returned by the cloud
                                        // function and not the device clock.
                                        FirebaseFunctions.getInstance()
                                                .getHttpsCallable("getTime")
                                                .call()
                                                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                                                    @Override
                                                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                                                        // The cast expects the function to return a whole
                                                        // number. It is treated as milliseconds below.
                                                        long time = (long) httpsCallableResult.getData() ;
                                                        // Whole hours elapsed, truncated by integer division
                                                        // by 3,600,000. With a stored time of 1,000,000 and
                                                        // a current time of 4,600,000, the difference of
                                                        // 3,600,000 gives 1 and triggers a refill; a
                                                        // difference of 3,599,999 gives 0 and does not.
                                                        int hours = (int)((time-currentUser.getImagePicTime()) / (1000*60*60));
                                                        // Holds only the fields that were refilled, so it
                                                        // stays empty when neither counter is due.
                                                        Map<String,Object> map = new HashMap<>();
                                                        if (hours >= 1) {
                                                            currentUser.setImagePicTime(time);
                                                            currentUser.setImagePicRemClick(5);
                                                            // Keys start with the uid because usersDb points at
                                                            // the USER node.
                                                            map.put(userId + "/ImagePicRemClick",5);
                                                            map.put(userId + "/ImagePicTime",time);
                                                        }
                                                        // The video counter is checked separately, so one,
                                                        // both or neither counter may be refilled.
                                                        int hours1 = (int)((time-currentUser.getVideoPicTime()) / (1000*60*60));
                                                        if (hours1 >= 1) {
                                                            currentUser.setVideoPicTime(time);
                                                            currentUser.setVideoPicRemClick(5);
                                                            map.put(userId + "/VideoPicRemClick",5);
                                                            map.put(userId + "/VideoPicTime",time);
                                                        }
                                                        // The write is not awaited: the success message and
                                                        // screen change follow at once, whether or not it
                                                        // succeeds.
                                                        usersDb.updateChildren(map);
                                                        presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.login_succ));
                                                        presenter.changeProgressBarVisibility(View.GONE);
                                                        presenter.setClickable(true);
                                                        presenter.setUser(currentUser);
                                                        // The refilled User is set on the presenter before
                                                        // the main screen is requested.
                                                        presenter.changeActivity(MainActivity.class);
                                                    }
                                                });
                                    } else {
                                        // The user is still set on the presenter, but the screen
                                        // stays on login.
                                        presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.verify_mail));
                                        presenter.changeProgressBarVisibility(View.GONE);
                                        presenter.setClickable(true);
                                        presenter.setUser(currentUser);
                                    }
                                } else {
                                    // Rethrowing the task's exception lets the catch clauses
                                    // choose by type: a wrong password gets its own message, and
                                    // any other failure shows the exception text as is.
                                    try {
                                        throw task.getException();
                                    } catch (FirebaseAuthInvalidCredentialsException e) {
                                        presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.pass_error));
                                        presenter.changeProgressBarVisibility(View.GONE);
                                        presenter.setClickable(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        presenter.showMessage(e.getMessage());
                                        presenter.changeProgressBarVisibility(View.GONE);
                                        presenter.setClickable(true);
                                    }
                                }
                            }
                        });
                        isFound = true;
                    }
                }
                // No record had the username, so no sign-in was attempted.
                if (!isFound) {
                    presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.username_not_found));
                    presenter.changeProgressBarVisibility(View.GONE);
                    presenter.setClickable(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The read was cancelled, for example refused by database rules. The UI is reset
                // so the user can retry.
                presenter.showMessage("Database Error");
                presenter.changeProgressBarVisibility(View.GONE);
                presenter.setClickable(true);
            }
        });
    }

    /**
     * This method saves the remaining video picture clicks and counts the click for the current week.
     *
     * @param presenter presenter
     */
    public void decVideoClick(final MainPresenter presenter) {
        // Requires a signed-in user; the record is addressed by uid.
        String userId = mAuth.getCurrentUser().getUid();
        // Only this user's subtree is read, and all paths below are relative to it.
        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference().child("USER/" + userId);
        currentUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The time from the cloud function is used both as the new VideoPicTime and to
                // choose the week bucket.
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("getTime")
                        .call()
                        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                            @Override
                            public void onSuccess(HttpsCallableResult httpsCallableResult) {
                                final Map<String,Object> map = new HashMap<>();
                                long time = (long) httpsCallableResult.getData() ;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(time);
                                // The week number comes from a Calendar in the device's default
                                // time zone and locale, so the first day of the week and the first
                                // week of the year follow that locale.
                                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                                // Each click moves VideoPicTime to now. The hourly refill at
                                // sign-in therefore counts from the last click, not from the last
                                // refill.
                                map.put("/VideoPicTime",time);
                                // Counts are stored as strings. An existing "4" is parsed,
                                // incremented and written back as "5"; a missing week starts at
                                // "1".
                                if (dataSnapshot.child("/VideoClicks/" + week).exists()) {
                                    int clicks = Integer.parseInt(dataSnapshot.child("/VideoClicks/" + week).getValue().toString());
                                    map.put("/VideoClicks/" + week , "" + (clicks +1));
                                } else {
                                    map.put("/VideoClicks/" + week , "1");
                                }
                                // The remaining count is copied from the presenter's User as it
                                // stands. Nothing here lowers it, so any decrement must already
                                // have been made there before this call.
                                map.put("/VideoPicRemClick",presenter.getUser().getVideoPicRemClick());
                                // One multi-path update writes the time, the weekly count and the
                                // remaining clicks together.
                                currentUserDb.updateChildren(map);
                                // The ad is requested right after the write is issued, without
                                // waiting for it to finish.
                                presenter.showVideoAd();
                            }
                        });
            }

            // A cancelled read is ignored: nothing is written and no ad is shown.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * This method saves the remaining image picture clicks and counts the click for the current week.
     *
     * @param presenter presenter
     */
    public void decImageClick(final MainPresenter presenter) {
        // Same flow as decVideoClick, applied to the image fields and the ImageClicks buckets.
        String userId = mAuth.getCurrentUser().getUid();
        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference().child("USER/" + userId);
        currentUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Created before the time is known and filled inside the nested callback.
                final Map<String, Object> map = new HashMap<>();
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("getTime")
                        .call()
                        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                            @Override
                            public void onSuccess(HttpsCallableResult httpsCallableResult) {
                                long time = (long) httpsCallableResult.getData() ;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(time);
                                // The week depends on the device time zone and locale, as in
                                // decVideoClick.
                                int week = calendar.get(Calendar.WEEK_OF_YEAR);
                                // Resets the start of the hourly refill window to this click.
                                map.put("/ImagePicTime",time);
                                // Increments the string-stored count for the week, or starts it at
                                // "1" when it is absent.
                                if (dataSnapshot.child("/ImageClicks/" + week).exists()) {
                                    int clicks = Integer.parseInt(dataSnapshot.child("/ImageClicks/" + week).getValue().toString());
                                    map.put("/ImageClicks/" + week,""+(clicks + 1));
                                } else {
                                    map.put("/ImageClicks/" + week ,"1");
                                }
                                // Written as held by the presenter's User; any decrement must
                                // already have been made there.
                                map.put("/ImagePicRemClick",presenter.getUser().getImagePicRemClick());
                                currentUserDb.updateChildren(map);
                                // The ad is requested without waiting for the update to complete.
                                presenter.showImageAd();
                            }
                        });
            }

            // A cancelled read leaves the data untouched and shows no ad.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * This method marks that the current user wants to get paid.
     *
     * @param presenter presenter
     */
    public void getPaid(final Presenter presenter) {
        // Requires a signed-in user.
        String userId = mAuth.getCurrentUser().getUid();
        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference().child("USER/" + userId);
        // The write is issued only after this one-time read returns, and only if the read is not
        // cancelled.
        currentUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Map<String,Object> map = new HashMap<>();
                // The flag is stored as the string "Yes" under the user's record; nothing here
                // clears it.
                map.put("/GetPaid","Yes");
                currentUserDb.updateChildren(map);
                // The message appears as soon as the write is issued, not when it is confirmed.
                presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.team_info));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * This method is about to forgot user password
     *
     * @param presenter presenter
     * @param mail      email
     */
    public void forgotPass(final Presenter presenter, String mail) {
        // Firebase sends a reset email to this address. On success the login screen is opened; on
        // failure the exception text is shown and the screen stays.
        mAuth.sendPasswordResetEmail(mail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.check_mail));
                    presenter.changeActivity(LoginActivity.class);
                } else {
                    presenter.showMessage(task.getException().getMessage());
                }
            }
        });
    }

    /**
     * This method signs in automatically
     *
     * @param presenter presenter
     */
    public void signInAutomatically(final Presenter presenter, String mail, final String password, String username) {
        // Signs in directly with an email and password supplied by the caller, skipping the
        // username lookup that signIn does.
        mAuth.signInWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // A failed sign-in clears the presenter's stored preferences and returns to the
                // login screen.
                if (!task.isSuccessful()) {
                    presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.error));
                    presenter.clearPreferences();
                    presenter.changeProgressBarVisibility(View.GONE);
                    presenter.changeActivity(LoginActivity.class);
                } else {
                    // Unlike signIn, only this user's node is read, and email verification is not
                    // checked.
                    String currentUserId = mAuth.getCurrentUser().getUid();
                    final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference().child("USER/" + currentUserId);
                    currentUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Mapped from the user's own node. Fields present as children are then
                            // set explicitly, unboxed to long.
                            User user = dataSnapshot.getValue(User.class);
                            // Keeps the password passed in on the User that goes to the presenter.
                            user.setPassword(password);
                            if (dataSnapshot.child("VideoPicRemClick").exists()) {
                                user.setVideoPicRemClick((long) dataSnapshot.child("VideoPicRemClick").getValue());
                            }
                            if (dataSnapshot.child("ImagePicRemClick").exists()) {
                                user.setImagePicRemClick((long) dataSnapshot.child("ImagePicRemClick").getValue());
                            }
                            if (dataSnapshot.child("VideoPicTime").exists()) {
                                user.setVideoPicTime((long) dataSnapshot.child("VideoPicTime").getValue());
                            }
                            if (dataSnapshot.child("ImagePicTime").exists()) {
                                user.setImagePicTime((long) dataSnapshot.child("ImagePicTime").getValue());
                            }
                            // Applies the same hourly refill rule as signIn, using the cloud
                            // function's time.
                            FirebaseFunctions.getInstance()
                                    .getHttpsCallable("getTime")
                                    .call()
                                    .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                                        @Override
                                        public void onSuccess(HttpsCallableResult httpsCallableResult) {
                                            long time = (long) httpsCallableResult.getData() ;
                                            // Whole hours since the last image refill or click,
                                            // truncated. Any value of 1 or more resets the counter
                                            // to 5.
                                            int hours = (int)((time-user.getImagePicTime()) / (1000*60*60));
                                            Map<String,Object> map = new HashMap<>();
                                            if (hours >= 1) {
                                                user.setImagePicTime(time);
                                                user.setImagePicRemClick(5);
                                                // Keys are relative to the user's own node, unlike
                                                // signIn, which writes from the USER node.
                                                map.put("/ImagePicRemClick",5);
                                                map.put("/ImagePicTime",time);
                                            }
                                            int hours1 = (int)((time-user.getVideoPicTime()) / (1000*60*60));
                                            if (hours1 >= 1) {
                                                user.setVideoPicTime(time);
                                                user.setVideoPicRemClick(5);
                                                map.put("/VideoPicRemClick",5);
                                                map.put("/VideoPicTime",time);
                                            }
                                            // Issued without waiting. An empty map is written when
                                            // neither counter was refilled.
                                            currentUserDb.updateChildren(map);
                                            presenter.changeProgressBarVisibility(View.GONE);
                                            // The User, including any refill, is set before the
                                            // main screen is requested.
                                            presenter.setUser(user);
                                            presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.login_succ));
                                            presenter.changeActivity(MainActivity.class);
                                        }
                                    });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            // Treated like a failed sign-in: stored preferences are cleared and
                            // the login screen is shown.
                            presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.error));
                            presenter.clearPreferences();
                            presenter.changeProgressBarVisibility(View.GONE);
                            presenter.changeActivity(LoginActivity.class);
                        }
                    });
                }
            }
        });

    }

    /**
     * This method is about Sing up
     *
     * @param presenter presenter
     * @param mail      users mail
     * @param username  users username
     * @param password  users password
     */
    public void signUp(final Presenter presenter, final String mail, final String username, final String password) {
        // Shown before the username check; every outcome below hides it and re-enables clicks.
        presenter.changeProgressBarVisibility(View.VISIBLE);
        // The root is read because the username check needs the USERNAME node, which sits beside
        // USER.
        final DatabaseReference rootDb = FirebaseDatabase.getInstance().getReference();
        rootDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A name counts as taken if any key under USERNAME equals it exactly, case
                // included.
                boolean isTaken = false;
                for (DataSnapshot dataSnapshot1 : dataSnapshot.child("USERNAME").getChildren()) {
                    if (dataSnapshot1.getKey().equals(username)) {
                        isTaken = true;
                    }
                }
                if (!isTaken) {
                    // The auth account is created first; the database records are written only
                    // after creation succeeds.
                    mAuth.createUserWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        // The current time seeds both refill windows, so each
                                        // counter starts at 5 and can be refilled an hour later at
                                        // the earliest.
                                        FirebaseFunctions.getInstance()
                                                .getHttpsCallable("getTime")
                                                .call()
                                                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                                                    @Override
                                                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                                                        long time = (long) httpsCallableResult.getData();
                                                        Calendar calendar = Calendar.getInstance();
                                                        // The uid of the newly created account, which
                                                        // createUserWithEmailAndPassword leaves signed in.
                                                        String currentUserId = mAuth.getCurrentUser().getUid();
                                                        Map<String, Object> userInfo = new HashMap<>();
                                                        // Paths are relative to the root, so one
                                                        // updateChildren call writes the user record and the
                                                        // username reservation together.
                                                        userInfo.put("USER/" + currentUserId + "/Username", username);
                                                        userInfo.put("USER/" + currentUserId + "/Mail", mail);
                                                        userInfo.put("USER/" + currentUserId + "/Money", 0);
                                                        userInfo.put("USER/" + currentUserId + "/ImagePicRemClick", 5);
                                                        userInfo.put("USER/" + currentUserId + "/VideoPicRemClick", 5);
                                                        userInfo.put("USER/" + currentUserId + "/ImagePicTime", time);
                                                        userInfo.put("USER/" + currentUserId + "/VideoPicTime", time);
                                                        // Reserves the name; both key and value are the
                                                        // username, and the sign-up check reads only the
                                                        // key.
                                                        userInfo.put("USERNAME/" + username, username);
                                                        // Not awaited; the verification email is requested
                                                        // straight after.
                                                        rootDb.updateChildren(userInfo);
                                                        // signIn refuses the account until this email's link
                                                        // has been followed.
                                                        mAuth.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task1) {
                                                                // Either way the account already exists; this only
                                                                // reports whether the email went out.
                                                                if (task1.isSuccessful()) {
                                                                    presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.acc_created));
                                                                    presenter.changeProgressBarVisibility(View.GONE);
                                                                    presenter.setClickable(true);
                                                                } else {
                                                                    presenter.showMessage(task1.getException().getMessage());
                                                                    presenter.changeProgressBarVisibility(View.GONE);
                                                                    presenter.setClickable(true);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                    } else {
                                        // Rethrowing the task's exception lets an email already in
                                        // use get its own message; any other failure shows the
                                        // exception text.
                                        try {
                                            throw task.getException();
                                        } catch (FirebaseAuthUserCollisionException e) {
                                            presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.mail_taken));
                                            presenter.changeProgressBarVisibility(View.GONE);
                                            presenter.setClickable(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            presenter.showMessage(e.getMessage());
                                            presenter.changeProgressBarVisibility(View.GONE);
                                            presenter.setClickable(true);
                                        }
                                    }
                                }
                            });
                } else {
                    // The name is taken, so no auth account is created.
                    presenter.showMessage(presenter.getActivity().getAppContext().getResources().getString(R.string.username_taken));
                    presenter.changeProgressBarVisibility(View.GONE);
                    presenter.setClickable(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Reset the UI so the form can be sent again.
                presenter.showMessage("Database Error");
                presenter.changeProgressBarVisibility(View.GONE);
                presenter.setClickable(true);

            }
        });
    }
}
