// Stand-in for the Firebase Realtime Database (a server): a small working replacement that reads
// the database from a JSON file, named by the system property firebase.database.file
// (default stubs/firebase-database.json).
// A node of that file: its children, or its value copied into the public fields of a class.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            // Children follow the JSONObject's key order, not Firebase's key-sorted order.
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(new DataSnapshot(((JSONArray) value).opt(i)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) return null;
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                Object fieldValue = ((JSONObject) value).opt(field.getName());
                // Every field gets the value's text, so a non-String field throws, where Firebase
                // converts types.
                if (fieldValue != null) field.set(result, fieldValue.toString());
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
