// Stand-in for Firebase Realtime Database's ValueEventListener: receives the value at a path of
// the in-memory database, on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
