// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels
// a listener, so nothing creates one; it exists for the listener interface.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
