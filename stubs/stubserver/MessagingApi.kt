// Stand-in server (not part of the app): the messaging back end (messaging-api.example), per app
// (apikey header). Channels: {"_id","appId","type" (1 = public forum),"participants":[{"id","type","_id"}],
// "informations":{…},"__v","mongoose_*"}; messages (collection "messages"): {"_id","appId","channel",
// "ownerId","content","type" ("MESSAGE"|"IMAGE"),"isvalidate","read":[userIds],"__v","mongoose_*"}.
// Each new, updated or deleted message is also emitted on socket.io (newmsg, messageUpdate,
// messageDelete) to the room "channel/<channelId>".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class MessagingApi : Backend {
    override val hosts = listOf("messaging-api.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        val app = store.requireApp(req)
        val appId = app.str("_id")!!
        fun channels() = store.all("channels").filter { it.str("appId") == appId }
        fun channel(id: String) = store.find("channels", id)?.takeIf { it.str("appId") == appId } ?: throw HttpError(404, "no channel $id")
        fun messages(channelId: String) = store.all("messages").filter { it.str("channel") == channelId }
        fun message(channelId: String, id: String) =
            store.find("messages", id)?.takeIf { it.str("channel") == channelId } ?: throw HttpError(404, "no message $id")
        fun participantIds(c: JsonObject) = c.arr("participants")?.mapNotNull { (it as? JsonObject)?.str("id") } ?: emptyList()
        fun emit(event: String, m: JsonObject) = ctx.chat?.emit("channel/" + m.str("channel"), event, m)

        req.route("GET", "channels/public")?.let {
            return Response.json(jsonArrayOf(channels().filter { it.get("type")?.asInt == 1 }))
        }
        req.route("GET", "channels")?.let {
            var list = channels()
            req.param("id")?.let { uid -> list = list.filter { uid in participantIds(it) } }
            req.indexed("ids")?.let { ids ->
                // The channel between exactly these participants (not a forum).
                list = list.filter { it.get("type")?.asInt != 1 && participantIds(it).toSet() == ids.toSet() }
            }
            req.param("typeChannel")?.let { t -> list = list.filter { it.get("type")?.asString == t } }
            return Response.json(jsonArrayOf(list))
        }
        req.route("PUT", "channels")?.let {
            val body = req.jsonObject()
            val c = store.newDoc(appId)
            c.addProperty("type", body.get("type")?.asInt ?: 0)
            body.remove("type")
            c.add("participants", JsonArray())
            c.add("informations", body)
            return Response.json(store.put("channels", c))
        }
        req.route("GET", "channels/{id}")?.let { p -> return Response.json(channel(p["id"]!!)) }
        req.route("DELETE", "channels/{id}")?.let { p ->
            val c = channel(p["id"]!!)
            messages(c.str("_id")!!).forEach { store.remove("messages", it.str("_id")!!) }
            store.remove("channels", c.str("_id")!!)
            return Response.json(JsonPrimitive(c.str("_id")))
        }
        req.route("PUT", "channels/{id}/participants")?.let { p ->
            val c = channel(p["id"]!!)
            val body = req.jsonObject()
            val uid = body.str("id") ?: throw HttpError(400, "id required")
            val list = c.arr("participants") ?: JsonArray().also { c.add("participants", it) }
            if (uid !in participantIds(c)) list.add(JsonObject().apply {
                addProperty("id", uid)
                addProperty("type", body.str("type") ?: "USER")
                addProperty("_id", store.newId())
            })
            c.touch()
            return Response.json(c)
        }
        req.route("DELETE", "channels/{id}/participants")?.let { p ->
            val c = channel(p["id"]!!)
            val uid = req.jsonObject().str("id")
            val kept = c.arr("participants")?.filter { (it as? JsonObject)?.str("id") != uid } ?: emptyList<JsonElement>()
            c.add("participants", jsonArrayOf(kept))
            c.touch()
            return Response.json(c)
        }
        req.route("GET", "channels/{id}/messages")?.let { p ->
            val c = channel(p["id"]!!)
            val before = req.param("dateLt")
            val list = messages(c.str("_id")!!)
                .filter { before.isNullOrEmpty() || it.str("mongoose_created_at").orEmpty() < before }
                .sortedByDescending { it.str("mongoose_created_at") }
            return Response.json(jsonArrayOf(list))
        }
        req.route("PUT", "channels/{id}/messages")?.let { p ->
            val c = channel(p["id"]!!)
            val body = req.jsonObject()
            val owner = body.str("id") ?: throw HttpError(400, "id required")
            val m = store.newDoc(appId).apply {
                addProperty("channel", c.str("_id"))
                addProperty("ownerId", owner)
                addProperty("content", body.str("content").orEmpty())
                addProperty("type", body.str("typeMessage") ?: "MESSAGE")
                addProperty("isvalidate", body.get("validate")?.asBoolean ?: true)
                add("read", JsonArray().apply { add(owner) })
            }
            store.put("messages", m)
            c.touch()
            emit("newmsg", m)
            return Response.json(c)
        }
        req.route("DELETE", "channels/{id}/messages/{mid}")?.let { p ->
            val m = message(p["id"]!!, p["mid"]!!)
            store.remove("messages", m.str("_id")!!)
            emit("messageDelete", m)
            return Response.json(JsonPrimitive(m.str("_id")))
        }
        req.route("POST", "channels/{id}/messages/{mid}/read")?.let { p ->
            val m = message(p["id"]!!, p["mid"]!!)
            val uid = req.jsonObject().str("id") ?: throw HttpError(400, "id required")
            val read = m.arr("read") ?: JsonArray().also { m.add("read", it) }
            if (texts(read).none { it == uid }) read.add(uid)
            m.touch()
            emit("messageUpdate", m)
            return Response.json(m)
        }
        req.route("POST", "channels/{id}/messages/{mid}/validate")?.let { p ->
            val m = message(p["id"]!!, p["mid"]!!)
            m.addProperty("isvalidate", true)
            m.touch()
            emit("messageUpdate", m)
            return Response.json(m)
        }
        return null
    }
}
