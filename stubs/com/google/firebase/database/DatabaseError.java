// Stand-in for the Firebase realtime database's error of a cancelled read (see FirebaseDatabase);
// the in-memory tree cancels none.
package com.google.firebase.database;

public class DatabaseError {
}
