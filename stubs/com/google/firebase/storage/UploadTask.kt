// Stand-in for Firebase Storage's UploadTask: writes the bytes to the bucket folder at once and reports on the main looper.
package com.google.firebase.storage

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.io.InputStream

/**
 * The outcome is reported once, in one main-looper message: progress listeners first, then the
 * success or failure listeners, then the complete listeners. A listener added after that is
 * called on its own.
 */
class UploadTask private constructor(private val snapshot: TaskSnapshot?, private val failure: Exception?) {

    class TaskSnapshot internal constructor(val storage: StorageReference, val bytesTransferred: Long)

    private val successListeners = ArrayList<OnSuccessListener<in TaskSnapshot>>()
    private val failureListeners = ArrayList<OnFailureListener>()
    private val progressListeners = ArrayList<OnProgressListener<TaskSnapshot>>()
    private val completeListeners = ArrayList<OnCompleteListener<TaskSnapshot>>()
    private var reported = false

    init {
        mainHandler.post { report() }
    }

    fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): UploadTask {
        synchronized(this) {
            if (!reported) {
                successListeners.add(listener)
                return this
            }
        }
        if (snapshot != null) mainHandler.post { listener.onSuccess(snapshot) }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): UploadTask {
        synchronized(this) {
            if (!reported) {
                failureListeners.add(listener)
                return this
            }
        }
        if (failure != null) mainHandler.post { listener.onFailure(failure) }
        return this
    }

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): UploadTask {
        synchronized(this) {
            if (!reported) {
                progressListeners.add(listener)
                return this
            }
        }
        if (snapshot != null) mainHandler.post { listener.onProgress(snapshot) }
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): UploadTask {
        synchronized(this) {
            if (!reported) {
                completeListeners.add(listener)
                return this
            }
        }
        mainHandler.post { listener.onComplete(outcome()) }
        return this
    }

    private fun outcome(): Task<TaskSnapshot> = if (snapshot != null) Tasks.forResult(snapshot) else Tasks.forException(failure!!)

    private fun report() {
        synchronized(this) { reported = true }
        if (snapshot != null) {
            // Progress listeners hear once, with the full byte count, unlike Firebase, which
            // reports progress repeatedly while an upload runs.
            progressListeners.forEach { it.onProgress(snapshot) }
            successListeners.forEach { it.onSuccess(snapshot) }
        } else if (failure != null) {
            failureListeners.forEach { it.onFailure(failure) }
        }
        completeListeners.forEach { it.onComplete(outcome()) }
    }

    internal companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        fun failed(failure: Exception): UploadTask = UploadTask(null, failure)

        /**
         * Copies the stream to the reference's file, closing the stream.
         */
        fun upload(reference: StorageReference, stream: InputStream): UploadTask {
            return try {
                val target = reference.file
                target.parentFile?.mkdirs()
                // The whole copy runs on the calling thread before the task is built, unlike
                // Firebase, whose uploads run in the background.
                val count = stream.use { input -> target.outputStream().use { input.copyTo(it) } }
                UploadTask(TaskSnapshot(reference, count), null)
            } catch (e: IOException) {
                UploadTask(null, e)
            }
        }
    }
}
