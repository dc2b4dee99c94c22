// Stand-in for an account of the Firebase sign-in service (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    final String password;
    private boolean verificationSent;
    private boolean emailVerified;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** Sends nothing here: it only makes the link of followVerificationLink valid. */
    public Task<Void> sendEmailVerification() {
        verificationSent = true;
        return Tasks.forResult(null);
    }

    /** Stands for the user following the mailed verification link; for tests and tries alone. */
    public void followVerificationLink() {
        emailVerified = verificationSent;
    }
}
