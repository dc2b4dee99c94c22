// Stand-in for a path in the Firebase realtime database (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Calls onDataChange once, on the main thread, with the data at this path as it is then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(null, copy(database.root)).child(path));
            }
        });
    }

    /** Writes each value at its key's path under this reference, leaving all else in place. */
    @SuppressWarnings("unchecked")
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            Map<String, Object> node = database.root;
            String key = null;
            for (String segment : (path + "/" + entry.getKey()).split("/")) {
                if (segment.isEmpty()) {
                    continue;
                }
                if (key != null) {
                    if (!(node.get(key) instanceof Map)) {
                        node.put(key, new TreeMap<String, Object>());
                    }
                    node = (Map<String, Object>) node.get(key);
                }
                key = segment;
            }
            node.put(key, copy(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** A deep copy of a value as the database holds it: maps of children, whole numbers as Long. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.put(entry.getKey(), copy(entry.getValue()));
            }
            return children;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) (long) number : (Object) number;
        }
        return value;
    }
}
