// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of the value at one
// path of the in-memory database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The direct children, ordered by key; none when the value is absent or a leaf. */
    public Iterable<DataSnapshot> getChildren() {
        if (!(value instanceof Map)) {
            return Collections.emptyList();
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : FirebaseDatabase.asMap(value).entrySet()) {
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return children;
    }

    /** A new bean filled from the stored properties, or null when nothing is stored here. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        // A stored leaf such as a string or number throws here, unlike Firebase, which converts
        // leaves to the requested class.
        if (!(value instanceof Map)) {
            throw new IllegalStateException("the value at " + key + " is not an object");
        }
        return Beans.fromMap(FirebaseDatabase.asMap(value), type);
    }
}
