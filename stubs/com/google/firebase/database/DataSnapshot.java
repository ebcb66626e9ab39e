// Stand-in for Firebase Realtime Database's snapshot of a node: the node's JSON, turned into the
// asked type with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private static final Gson GSON = new Gson();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** False when the node is absent (Firebase keeps no null or empty nodes). */
    public boolean exists() {
        return JsonTreeFile.exists(node);
    }

    /** The node as the class, or null when it does not exist. */
    public <T> T getValue(Class<T> valueType) {
        return exists() ? GSON.fromJson(node, valueType) : null;
    }
}
