// Stand-in for the Firebase sign-in service's failure on a wrong mail or password (see FirebaseAuth).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
