// Stand-in server (not part of the app): the geolocation back end (geolocation-api.example):
// GET geolocations/objects/<type> lists the app's geolocations of that object type. The app reads
// them with Gson into a class that carries only kotlinx names, so each answer also gives the
// Kotlin names (id, v, mongooseCreatedAt, mongooseUpdatedAt) beside the stored ones.
package stubserver

class GeolocationApi : Backend {
    override val hosts = listOf("geolocation-api.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val type = req.route("GET", "geolocations/objects/{type}")?.get("type") ?: return null
        val app = ctx.store.requireApp(req)
        val list = ctx.store.all("geolocations").filter { it.str("type") == type && it.str("appId") == app.str("_id") }.map { g ->
            g.deepCopy().apply {
                g.get("_id")?.let { add("id", it) }
                g.get("__v")?.let { add("v", it) }
                g.get("mongoose_created_at")?.let { add("mongooseCreatedAt", it) }
                g.get("mongoose_updated_at")?.let { add("mongooseUpdatedAt", it) }
            }
        }
        return Response.json(jsonArrayOf(list))
    }
}
