// Stand-in for Firebase Storage's StorageMetadata: the content type given with an upload.
package com.google.firebase.storage

class StorageMetadata private constructor(internal val contentType: String?) {

    class Builder {
        private var contentType: String? = null

        fun setContentType(contentType: String?): Builder {
            this.contentType = contentType
            return this
        }

        fun build(): StorageMetadata = StorageMetadata(contentType)
    }
}
