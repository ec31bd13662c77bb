// Stand-in for the Firebase Realtime Database (a server): a small working replacement that reads
// the database from a JSON file, named by the system property firebase.database.file
// (default stubs/firebase-database.json).
// addValueEventListener reads the file once and answers at once with the node at this path.
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Later edits to the file never reach the listener, unlike Firebase, which calls it again on
     * each change.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object node;
        try {
            String file = System.getProperty("firebase.database.file", "stubs/firebase-database.json");
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e));
            return listener;
        }
        listener.onDataChange(new DataSnapshot(node));
        return listener;
    }
}
