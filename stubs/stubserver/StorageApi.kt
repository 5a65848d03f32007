// Stand-in server (not part of the app): Firebase Storage's REST face (firebasestorage.googleapis.com).
// POST v0/b/<bucket>/o?name=<name> stores the body (collection "files", content in base64) and
// answers its metadata {"name","bucket","contentType","size","timeCreated"};
// GET v0/b/<bucket>/o/<url-encoded name>?alt=media serves the bytes, without alt=media the metadata.
package stubserver

import com.google.gson.JsonObject
import java.util.Base64

class StorageApi : Backend {
    override val hosts = listOf("firebasestorage.googleapis.com")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        req.route("POST", "v0/b/{bucket}/o")?.let { p ->
            val name = req.param("name")?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "name required")
            val file = JsonObject().apply {
                addProperty("_id", p["bucket"] + "/" + name)
                addProperty("bucket", p["bucket"])
                addProperty("name", name)
                addProperty("contentType", req.header("content-type") ?: "application/octet-stream")
                addProperty("size", req.body.size.toString())
                addProperty("timeCreated", Store.now())
                addProperty("content", Base64.getEncoder().encodeToString(req.body))
            }
            store.put("files", file)
            return Response.json(metadata(file))
        }
        req.route("GET", "v0/b/{bucket}/o/{name}")?.let { p ->
            val file = store.find("files", p["bucket"] + "/" + p["name"]) ?: throw HttpError(404, "no object ${p["name"]}")
            return if (req.param("alt") == "media")
                Response.bytes(Base64.getDecoder().decode(file.str("content")), file.str("contentType")!!)
            else Response.json(metadata(file))
        }
        return null
    }

    private fun metadata(file: JsonObject) = file.deepCopy().apply {
        remove("_id")
        remove("content")
    }
}
