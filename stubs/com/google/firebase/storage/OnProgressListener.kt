// Stand-in for Firebase Storage's OnProgressListener.
package com.google.firebase.storage

interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}
