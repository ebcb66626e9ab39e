// Stand-in support for Firebase Realtime Database (no Firebase counterpart): the database as one
// JSON tree (Gson) in the file "database.json" in the stand-in data folder. Every access reads the
// file, so a change of the data folder setting takes effect at once.
package com.google.firebase.database;

import com.google.firebase.FirebaseStandIn;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the whole database as one JSON tree that every call loads from disk. read walks the path
 * segments through object keys or in-range array indexes and returns a deep copy. write rebuilds
 * the tree along the path with put, prunes nodes left empty, and saves it through a temporary file
 * that is moved over the old one. LOCK serializes each load-and-save within this process only.
 */
final class JsonTreeFile {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson FILE_GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private static final Object LOCK = new Object();

    private JsonTreeFile() {
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    /** As in Firebase, null and empty maps or lists are no node at all. */
    static boolean exists(JsonElement node) {
        if (node == null || node.isJsonNull()) {
            return false;
        }
        if (node.isJsonObject()) {
            return node.getAsJsonObject().size() > 0;
        }
        if (node.isJsonArray()) {
            for (JsonElement element : node.getAsJsonArray()) {
                if (!element.isJsonNull()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** A copy of the node at the path, or null when there is none. */
    static JsonElement read(List<String> path) throws IOException {
        synchronized (LOCK) {
            JsonElement node = load();
            for (String segment : path) {
                node = child(node, segment);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    /** Puts the value (serialized with Gson) at the path and saves the file; null removes. */
    static void write(List<String> path, Object value) throws IOException {
        // Gson builds the JSON from the value's fields. Firebase instead maps objects by their
        // public getters and fields and honours its own annotations such as @PropertyName, so a
        // class that relies on those can be stored differently here.
        JsonElement json = value == null ? JsonNull.INSTANCE : GSON.toJsonTree(value);
        boolean remove = !exists(json);
        synchronized (LOCK) {
            JsonElement root = put(load(), path, 0, remove ? null : json);
            save(root == null ? new JsonObject() : root);
        }
    }

    /** Returns the node's new content after putting the value at path[index..]; null = absent. */
    private static JsonElement put(JsonElement node, List<String> path, int index, JsonElement value) {
        if (index == path.size()) {
            return value;
        }
        String segment = path.get(index);
        JsonElement oldChild = child(node, segment);
        if (value == null && oldChild == null) {
            return node;
        }
        JsonElement newChild = put(oldChild, path, index + 1, value);
        int arrayIndex = node != null && node.isJsonArray() ? arrayIndex(node.getAsJsonArray(), segment) : -1;
        if (arrayIndex >= 0) {
            node.getAsJsonArray().set(arrayIndex, newChild == null ? JsonNull.INSTANCE : newChild);
        } else {
            if (node == null || !node.isJsonObject()) {
                node = new JsonObject();
            }
            if (newChild == null) {
                node.getAsJsonObject().remove(segment);
            } else {
                node.getAsJsonObject().add(segment, newChild);
            }
        }
        return exists(node) ? node : null;
    }

    private static JsonElement child(JsonElement node, String segment) {
        if (node == null) {
            return null;
        }
        if (node.isJsonObject()) {
            return node.getAsJsonObject().get(segment);
        }
        if (node.isJsonArray()) {
            int index = arrayIndex(node.getAsJsonArray(), segment);
            return index >= 0 ? node.getAsJsonArray().get(index) : null;
        }
        return null;
    }

    private static int arrayIndex(JsonArray array, String segment) {
        try {
            int index = Integer.parseInt(segment);
            return index >= 0 && index < array.size() ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static File file() {
        return new File(FirebaseStandIn.dataDir(), "database.json");
    }

    private static JsonElement load() throws IOException {
        File file = file();
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            return root.isJsonNull() ? null : root;
        } catch (RuntimeException e) {
            throw new IOException("Unreadable " + file + ": " + e.getMessage(), e);
        }
    }

    private static void save(JsonElement root) throws IOException {
        File file = file();
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
            FILE_GSON.toJson(root, writer);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
