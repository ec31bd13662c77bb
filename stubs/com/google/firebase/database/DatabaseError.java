// Stand-in for the Firebase Realtime Database (a server): a small working replacement that reads
// the database from a JSON file, named by the system property firebase.database.file
// (default stubs/firebase-database.json).
package com.google.firebase.database;

public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    /**
     * Returns the raw read failure, not a Firebase DatabaseException.
     */
    public Exception toException() {
        return cause;
    }
}
