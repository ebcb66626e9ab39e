// Stand-in for Firebase Storage's reference to a stored file: putBytes writes the file under
// <stand-in data folder>/storage/<path>; getDownloadUrl gives its file: Uri (which Picasso loads).
// Tasks complete on the main looper, as Firebase does.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseStandIn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageReference {

    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** The reference at the relative path ('/'-separated) below this one. */
    public StorageReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new StorageReference(childPath);
    }

    /** Stores the bytes as this reference's file, replacing any earlier one. */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File file = file();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            UploadTask.TaskSnapshot snapshot = new UploadTask.TaskSnapshot();
            FirebaseStandIn.postToMain(() -> source.setResult(snapshot));
        } catch (IOException | RuntimeException e) {
            FirebaseStandIn.postToMain(() -> source.setException(e));
        }
        return source.getTask();
    }

    /** The stored file's file: Uri; fails when nothing is stored here (Kotlin: {@code .downloadUrl}). */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file();
        if (file.isFile()) {
            Uri uri = Uri.fromFile(file);
            FirebaseStandIn.postToMain(() -> source.setResult(uri));
        } else {
            Exception e = new FileNotFoundException("Object does not exist at location: /" + String.join("/", path));
            FirebaseStandIn.postToMain(() -> source.setException(e));
        }
        return source.getTask();
    }

    private File file() {
        File file = new File(FirebaseStandIn.dataDir(), "storage");
        for (String segment : path) {
            file = new File(file, segment);
        }
        return file;
    }
}
