// Stand-in server (not part of the app): admin endpoints for tests and the launcher, on
// stub-admin.example (and https://127.0.0.1/ for the reset between class loaders).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File

class AdminApi : Backend {
    override val hosts = listOf("stub-admin.example", "127.0.0.1")

    /** The seed file of the running server, read again by an empty POST /reset. */
    var seedFile: () -> File? = { null }

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        val segs = req.segments
        return when {
            req.route("GET", "info") != null ->
                Response.json(JsonObject().apply { addProperty("pid", ProcessHandle.current().pid().toString()) })

            req.route("POST", "reset") != null -> {
                if (req.text.isBlank()) store.load(seedFile() ?: throw HttpError(400, "no seed file"))
                else store.load(req.jsonObject())
                Response.json(JsonObject().apply { addProperty("reset", true) })
            }

            // The socket.io clients in a chat room, e.g. ?room=channel/<id>.
            req.route("GET", "chat") != null ->
                Response.json(JsonObject().apply { addProperty("clients", ctx.chat?.clients(req.param("room").orEmpty()) ?: 0) })

            req.route("GET", "store") != null ->
                Response.json(JsonObject().apply { store.names().forEach { addProperty(it, store.all(it).size) } })

            segs.firstOrNull() == "store" && segs.size >= 2 -> {
                val whole = segs.drop(1).joinToString("/")
                val parent = segs.drop(1).dropLast(1).joinToString("/")
                when (req.method) {
                    "GET" -> when {
                        store.has(whole) -> Response.json(jsonArrayOf(store.all(whole)))
                        segs.size >= 3 && store.has(parent) ->
                            Response.json(store.find(parent, segs.last()) ?: throw HttpError(404, "no $parent ${segs.last()}"))
                        else -> Response.json(JsonArray())
                    }
                    "PUT" -> {
                        val body = req.json()
                        if (body.isJsonArray) Response.json(jsonArrayOf(body.asJsonArray.map { store.put(whole, it.asJsonObject.deepCopy()) }))
                        else Response.json(store.put(whole, req.jsonObject()))
                    }
                    else -> null
                }
            }

            else -> null
        }
    }
}
