// Stand-in server (not part of the app): the translations back end (translations-api.example):
// GET applicationapikey/<apiKey> lists the app's {"_id","key","informations":{"fr":…,"en":…}} entries.
package stubserver

class TranslationsApi : Backend {
    override val hosts = listOf("translations-api.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val key = req.route("GET", "applicationapikey/{key}")?.get("key") ?: return null
        val app = ctx.store.appByKey(key) ?: throw HttpError(404, "unknown api key")
        return Response.json(jsonArrayOf(ctx.store.all("translations").filter { it.str("appId") == app.str("_id") }))
    }
}
