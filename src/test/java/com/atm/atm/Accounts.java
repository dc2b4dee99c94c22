/*
 * Builds accounts directly in FirebaseAuth and the database, skipping the sign-up screen, and
 * reads database paths synchronously for the tests. create leaves the new account signed in and
 * writes every field plus the USERNAME index in one update. read posts a one-shot listener and
 * drains the main looper, so the snapshot is ready when it returns.
 */
package com.atm.atm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/** Accounts in the stand-ins and reads of the database, for the tests; names are unique per run. */
final class Accounts {

    /**
     * Seven characters long; AccountTest shows that sign-up refuses the five-character "12345".
     */
    static final String PASSWORD = "secret1";
    /**
     * This counter is static and only ever increments, so names run user1, user2 and so on, and
     * none repeats while the class stays loaded.
     */
    private static int count;

    static String newName() {
        return "user" + (++count);
    }

    static String mail(String username) {
        return username + "@mail.test";
    }

    /** A signed-in account whose clicks were last used at the given time; returns its uid. */
    static String create(String username, boolean verified, double money, long clicks, long time) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The returned Task is not checked; a mail already in use would leave the previous current
        // user in place.
        auth.createUserWithEmailAndPassword(mail(username), PASSWORD);
        FirebaseUser user = auth.getCurrentUser();
        // followVerificationLink only verifies once a verification was sent, so these two calls
        // must stay in this order.
        user.sendEmailVerification();
        if (verified) {
            user.followVerificationLink();
        }
        String node = "USER/" + user.getUid() + "/";
        // Full paths from the root let a single updateChildren write both the user node and the
        // USERNAME entry.
        Map<String, Object> map = new HashMap<>();
        map.put(node + "Username", username);
        map.put(node + "Mail", mail(username));
        // Money goes in as a double, and the database keeps whole values as Long: 3 reads back as
        // 3L, while 14.5 stays a Double.
        map.put(node + "Money", money);
        map.put(node + "ImagePicRemClick", clicks);
        map.put(node + "VideoPicRemClick", clicks);
        map.put(node + "ImagePicTime", time);
        map.put(node + "VideoPicTime", time);
        map.put("USERNAME/" + username, username);
        FirebaseDatabase.getInstance().getReference().updateChildren(map);
        return user.getUid();
    }

    static DataSnapshot read(String path) {
        // The one-element array lets the anonymous listener hand its snapshot out of an
        // effectively-final local.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            // A cancelled read leaves read[0] at null, so the caller gets null.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener is posted to the main looper, so without this idle read[0] would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }
}
