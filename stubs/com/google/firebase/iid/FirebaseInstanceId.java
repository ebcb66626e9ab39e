// Stand-in for Firebase Instance ID: a random id made on first use and kept in the file
// "instance_id" in the stand-in data folder (system property "firebase.stub.dir"), so later runs
// get the same id. Fails with an IOException when "firebase.stub.offline" is "true".
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (FirebaseStandIn.isOffline()) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        try {
            String id = readOrCreateId(new File(FirebaseStandIn.dataDir(), "instance_id"));
            return Tasks.forResult(() -> id);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private static synchronized String readOrCreateId(File file) throws IOException {
        if (file.isFile()) {
            String id = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (!id.isEmpty()) {
                return id;
            }
        }
        // 16 random bytes as unpadded URL-safe Base64: 22 characters, none of them '.', '#',
        // '$', '[' or ']', so the id can be a database path segment.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        Files.write(tmp.toPath(), id.getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return id;
    }
}
