// Stand-in for the Firebase Realtime Database (a server): a small working replacement that reads
// the database from a JSON file, named by the system property firebase.database.file
// (default stubs/firebase-database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
