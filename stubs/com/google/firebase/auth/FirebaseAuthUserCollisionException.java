// Stand-in for the Firebase sign-in service's failure on a mail that is already registered (see FirebaseAuth).
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
