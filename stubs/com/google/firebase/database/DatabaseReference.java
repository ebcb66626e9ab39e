// Stand-in for Firebase Realtime Database's reference to a node: writes go into the local JSON
// tree at once; the Task and listeners are completed on the main looper, as Firebase does.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseStandIn;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** A reference to the node at the relative path ('/'-separated) below this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(JsonTreeFile.split(pathString));
        return new DatabaseReference(childPath);
    }

    /**
     * Writes the value (serialized with Gson) at this node, replacing what was there; null (or an
     * empty map or list) removes the node.
     */
    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            JsonTreeFile.write(path, value);
            FirebaseStandIn.postToMain(() -> source.setResult(null));
        } catch (Exception e) {
            DatabaseException error = new DatabaseException("setValue at /" + String.join("/", path)
                    + " failed: " + e.getMessage(), e);
            FirebaseStandIn.postToMain(() -> source.setException(error));
        }
        return source.getTask();
    }

    /** Reads the node once and hands the snapshot (or the error) to the listener. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        try {
            JsonElement node = JsonTreeFile.read(path);
            DataSnapshot snapshot = new DataSnapshot(node);
            FirebaseStandIn.postToMain(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Read at /" + String.join("/", path)
                    + " failed: " + e.getMessage(), e);
            FirebaseStandIn.postToMain(() -> listener.onCancelled(error));
        }
    }
}
