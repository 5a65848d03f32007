// Stand-in for Firebase Storage's StorageReference (not served by any registry): only the members the app
// calls. putBytes uploads over HTTP off the main thread; the returned play-services Task calls its listeners
// on the main thread. The download URL serves the object's bytes (?alt=media).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    fun child(pathString: String) = StorageReference(storage, if (path.isEmpty()) pathString else "$path/$pathString")

    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        val url = objects().addQueryParameter("name", path).build()
        val body = RequestBody.create(MediaType.get("application/octet-stream"), bytes)
        storage.client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = source.setException(e)

            override fun onResponse(call: Call, response: Response) = response.use {
                if (it.isSuccessful) source.setResult(UploadTask.TaskSnapshot())
                else source.setException(IOException("Upload of $path failed: HTTP ${it.code()}"))
            }
        })
        return source.task
    }

    fun getDownloadUrl(): Task<Uri> =
        Tasks.forResult(Uri.parse(objects().addPathSegment(path).addQueryParameter("alt", "media").build().toString()))

    // The app reads it both as getDownloadUrl() and as downloadUrl.
    @get:JvmName("downloadUrl")
    val downloadUrl: Task<Uri>
        get() = getDownloadUrl()

    private fun objects() = HttpUrl.get("https://firebasestorage.googleapis.com/v0/b/").newBuilder()
        .addPathSegment(storage.bucket)
        .addPathSegment("o")
}
