// Stand-in server (not part of the app): the notification back end (notification-service.example),
// per app (apikey header). Push links ("notificationLinks": a user's OneSignal id and language),
// notifications stored per user ({"_id","appId","userId","onesignalId","content","date","data"}),
// and GET twitter?q= (the same tweet search as TwitterApi).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class NotificationsApi : Backend {
    override val hosts = listOf("notification-service.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        val app = store.requireApp(req)
        val appId = app.str("_id")!!
        fun link(userId: String): JsonObject =
            store.all("notificationLinks").firstOrNull { it.str("appId") == appId && it.str("userId") == userId }
                ?: store.put("notificationLinks", JsonObject().apply {
                    addProperty("appId", appId)
                    addProperty("userId", userId)
                })

        req.route("GET", "notifications/user/{userId}")?.let { p ->
            val list = store.all("notifications").filter { it.str("appId") == appId && it.str("userId") == p["userId"] }
                .sortedByDescending { it.str("date") }
            return Response.json(jsonArrayOf(list))
        }
        req.route("PUT", "links")?.let {
            val body = req.jsonObject()
            val l = link(body.str("id") ?: throw HttpError(400, "id required"))
            l.addProperty("onesignalId", body.str("onesignalId").orEmpty())
            // The app reads this answer as a JSON string: the push id now linked.
            return Response.json(JsonPrimitive(l.str("onesignalId")))
        }
        req.route("POST", "notifications/user/{userId}/language/{iso}")?.let { p ->
            val l = link(p["userId"]!!)
            l.addProperty("language", p["iso"])
            return Response.json(JsonArray().apply { add(l) })
        }
        req.route("POST", "notifications")?.let {
            val body = req.jsonObject()
            val ids = texts(body.get("ids"))
            if (ids.isEmpty()) throw HttpError(400, "ids required")
            val created = ids.map { uid ->
                store.put("notifications", store.newDoc(appId).apply {
                    addProperty("userId", uid)
                    addProperty("onesignalId", link(uid).str("onesignalId").orEmpty())
                    addProperty("content", body.str("content").orEmpty())
                    addProperty("date", body.str("date") ?: Store.now())
                    add("data", body.obj("data") ?: JsonObject())
                })
            }
            return Response.json(created.first())
        }
        req.route("GET", "twitter")?.let {
            return Response.json(TwitterApi.search(store, req.param("q").orEmpty()))
        }
        return null
    }
}
