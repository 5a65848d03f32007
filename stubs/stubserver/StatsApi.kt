// Stand-in server (not part of the app): the usage statistics back end (app-stats.example). Each
// POST stats/action or stats/firstLaunch (form: type, uuid, os, info, infoId, user) is recorded in
// the "stats" collection with its kind, app and date; the answer is an array holding the record.
package stubserver

import com.google.gson.JsonArray

class StatsApi : Backend {
    override val hosts = listOf("app-stats.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val kind = req.route("POST", "stats/{kind}")?.get("kind")?.takeIf { it == "action" || it == "firstLaunch" } ?: return null
        val app = ctx.store.requireApp(req)
        val record = ctx.store.newDoc(app.str("_id"))
        record.addProperty("kind", kind)
        req.form().forEach { (k, v) -> record.addProperty(k, v.firstOrNull() ?: "") }
        ctx.store.put("stats", record)
        return Response.json(JsonArray().apply { add(record) })
    }
}
