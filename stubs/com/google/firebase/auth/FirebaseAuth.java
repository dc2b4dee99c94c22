// Stand-in for the Firebase sign-in service, which can't be had here: accounts live in memory,
// keyed by mail, and no mail is sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The account signed in last, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * This stub checks the mail against a loose local pattern and finishes the Task at once,
     * unlike Firebase, which validates on its servers and completes the Task later.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        if (accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), password);
        accounts.put(email, user);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The mail or the password is wrong."));
        }
        return signedIn(user);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(email)) {
            return Tasks.forException(new Exception("No account is registered for " + email + "."));
        }
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
