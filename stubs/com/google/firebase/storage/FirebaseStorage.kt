// Stand-in for Firebase Storage (not served by any registry): only the members the app calls. Objects go to
// the Firebase Storage REST host (https://firebasestorage.googleapis.com/v0/b/<bucket>/o) in one fixed bucket.
package com.google.firebase.storage

import okhttp3.OkHttpClient

class FirebaseStorage private constructor(internal val bucket: String) {
    internal val client = OkHttpClient()

    /** The bucket's root; child(name) names an object in it. */
    val reference: StorageReference
        get() = StorageReference(this, "")

    companion object {
        private const val DEFAULT_BUCKET = "eventlive.appspot.com"
        private val defaultInstance by lazy { FirebaseStorage(DEFAULT_BUCKET) }

        @JvmStatic
        fun getInstance(): FirebaseStorage = defaultInstance
    }
}
