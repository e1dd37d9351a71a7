// Stand-in for Firebase Storage's FirebaseStorage: a bucket kept as a folder on this machine.
package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The bucket "gs://name" is the folder firebase-storage/name under java.io.tmpdir. Written in
 * Java so that Kotlin callers may use both getReference() and reference.
 */
public class FirebaseStorage {

    private static final Map<String, FirebaseStorage> instances = new HashMap<>();

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance(String url) {
        String bucket = url.replaceFirst("^gs://", "").replaceAll("/+$", "");
        synchronized (instances) {
            FirebaseStorage storage = instances.get(bucket);
            if (storage == null) {
                storage = new FirebaseStorage(new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), bucket));
                instances.put(bucket, storage);
            }
            return storage;
        }
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
