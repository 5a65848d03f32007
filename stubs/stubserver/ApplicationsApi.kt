// Stand-in server (not part of the app): the applications back end (api.eventapps.example: an app by
// id, API key or invitation code, for the app switcher) and the config link host
// (api.applications.example/jsonconfig/<appId>, the value of informations.configLink).
package stubserver

class ApplicationsApi : Backend {
    override val hosts = listOf("api.eventapps.example", "api.applications.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val apps = ctx.store.all("applications")
        if (req.host == "api.applications.example") {
            val id = req.route("GET", "jsonconfig/{appId}")?.get("appId") ?: return null
            val config = ctx.store.find("configs", id)?.obj("config") ?: throw HttpError(404, "no config for $id")
            return Response.json(config)
        }
        req.route("GET", "applications/invitcode/{code}")?.let { p ->
            val app = apps.firstOrNull { it.obj("informations")?.str("invitecode") == p["code"] }
            return Response.json(app ?: throw HttpError(404, "unknown invitation code"))
        }
        req.route("GET", "applications/apikey/{key}")?.let { p ->
            return Response.json(apps.firstOrNull { it.str("apiKey") == p["key"] } ?: throw HttpError(404, "unknown api key"))
        }
        req.route("GET", "applications/{id}")?.let { p ->
            return Response.json(ctx.store.find("applications", p["id"]!!) ?: throw HttpError(404, "unknown application"))
        }
        return null
    }
}
