// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree per process, with
// no server and no persistence. Listener deliveries are posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Nested maps keyed by path segment; a leaf is a stored property value. */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushId;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Collections.<String>emptyList()).child(path);
    }

    /** Millis times 1000 plus a counter, zero-padded, so keys sort in creation order. */
    synchronized String nextPushKey() {
        // Keys here are sixteen zero-padded digits, unlike Firebase push keys, which are twenty
        // characters long and mix an encoded timestamp with random characters.
        lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        return String.format(Locale.ROOT, "%016d", lastPushId);
    }

    /** Replaces the value at path; a null or empty map removes it. */
    synchronized void write(List<String> path, Map<String, Object> value) {
        if (path.isEmpty()) {
            root.clear();
            if (value != null) {
                root.putAll(value);
            }
        } else if (value == null || value.isEmpty()) {
            remove(root, path, 0);
        } else {
            Map<String, Object> parent = root;
            for (String segment : path.subList(0, path.size() - 1)) {
                Object next = parent.get(segment);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    parent.put(segment, next);
                }
                parent = asMap(next);
            }
            parent.put(path.get(path.size() - 1), new TreeMap<>(value));
        }
        // Every write at, above or below a registered path posts a delivery, even when the stored
        // value did not change, whereas Firebase raises a value event only when the data at the
        // listened path actually changes.
        for (Registration registration : registrations) {
            if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                deliver(registration);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                it.remove();
            }
        }
    }

    private synchronized boolean isRegistered(Registration registration) {
        return registrations.contains(registration);
    }

    /** Posts a copy of the current value; skipped if the listener was removed before it runs. */
    private void deliver(final Registration registration) {
        List<String> path = registration.path;
        final DataSnapshot snapshot = new DataSnapshot(
                path.isEmpty() ? null : path.get(path.size() - 1), copy(valueAt(path)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRegistered(registration)) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = asMap(node).get(segment);
        }
        return node;
    }

    /** Removes the value at path and any parent map left empty. */
    private static void remove(Map<String, Object> node, List<String> path, int depth) {
        String key = path.get(depth);
        if (depth == path.size() - 1) {
            node.remove(key);
            return;
        }
        Object child = node.get(key);
        if (child instanceof Map) {
            Map<String, Object> map = asMap(child);
            remove(map, path, depth + 1);
            if (map.isEmpty()) {
                node.remove(key);
            }
        }
    }

    /** Deep, unmodifiable copy, so a snapshot does not change with later writes. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : asMap(value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return Collections.unmodifiableMap(copy);
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
