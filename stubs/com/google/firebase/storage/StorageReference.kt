// Stand-in for Firebase Storage's StorageReference: a path in a bucket folder on this machine.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    internal val file: File
        get() = if (path.isEmpty()) storage.root else File(storage.root, path)

    /**
     * Slashes at either end of the child path are dropped, as are empty segments.
     */
    fun child(pathString: String): StorageReference {
        val segments = (path + "/" + pathString).split('/').filter { it.isNotEmpty() }
        return StorageReference(storage, segments.joinToString("/"))
    }

    fun putStream(stream: InputStream, metadata: StorageMetadata): UploadTask = UploadTask.upload(this, stream)

    fun putFile(uri: Uri, metadata: StorageMetadata): UploadTask {
        val source = File(uri.path ?: "")
        if (!source.isFile) return UploadTask.failed(FileNotFoundException(source.path))
        return UploadTask.upload(this, source.inputStream())
    }

    /**
     * A file:// Uri of the stored object, or a failure when nothing is stored at this path.
     */
    val downloadUrl: Task<Uri>
        get() {
            val stored = file
            return if (stored.isFile) Tasks.forResult(Uri.fromFile(stored))
            else Tasks.forException(FileNotFoundException("No object at " + toString()))
        }

    override fun toString(): String = "gs://" + storage.root.name + "/" + path
}
