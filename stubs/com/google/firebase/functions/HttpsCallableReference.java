// Stand-in for a Firebase callable function (see FirebaseFunctions): getTime answers the server's
// time now, in milliseconds; any other name fails, as this app has no other function.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        if (!name.equals("getTime")) {
            return Tasks.forException(new IllegalArgumentException("No function named " + name + "."));
        }
        return Tasks.forResult(new HttpsCallableResult(System.currentTimeMillis()));
    }
}
