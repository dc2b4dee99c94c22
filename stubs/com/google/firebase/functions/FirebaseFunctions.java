// Stand-in for Firebase's callable functions, which can't be had here: the app's one function,
// getTime, runs in this process (see HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {

    private static final FirebaseFunctions instance = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
