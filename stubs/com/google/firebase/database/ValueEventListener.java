// Stand-in for the Firebase Realtime Database (a server): a small working replacement that reads
// the database from a JSON file, named by the system property firebase.database.file
// (default stubs/firebase-database.json).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
