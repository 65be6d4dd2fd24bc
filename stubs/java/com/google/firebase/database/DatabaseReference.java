// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
// FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** path may hold several segments separated by '/'; empty segments are ignored. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        // Any segment is accepted here, whereas Firebase rejects path segments containing '.',
        // '#', '$', '[' or ']'.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /** A child with a new unique key that sorts after all earlier push keys. Nothing is written. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the bean's readable, non-@Exclude properties; null removes the value. */
    public void setValue(Object bean) {
        // Returns nothing, unlike Firebase, whose setValue and removeValue return a Task that
        // completes once the server commits the write.
        database.write(path, bean == null ? null : Beans.toMap(bean));
    }

    public void removeValue() {
        database.write(path, null);
    }

    /**
     * Posts the current value to the main thread now, and again after every change at, under or
     * above this path, until removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
