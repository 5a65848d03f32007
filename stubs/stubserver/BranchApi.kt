// Stand-in server (not part of the app): Branch's link API (api.branch.io, api2.branch.io).
// POST v1/url (the JSON the Branch SDK sends: branch_key, channel, feature, alias, stage, campaign,
// tags, type, duration, data) stores the link (collection "branchLinks") and answers {"url"};
// GET v1/url?branch_key=&url= answers the stored link: {"data","type","feature","channel",…}.
// A branch key is known when an app's informations.xconfig names it (branchlive or branchtest).
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class BranchApi : Backend {
    override val hosts = listOf("api.branch.io", "api2.branch.io")

    companion object {
        const val LINK_BASE = "https://link.eventapps.example/"
    }

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        fun knownKey(key: String?) = !key.isNullOrEmpty() && store.all("applications").any { a ->
            a.obj("informations")?.obj("xconfig")?.let { it.str("branchlive") == key || it.str("branchtest") == key } == true
        }
        req.route("POST", "v1/url")?.let {
            val body = req.jsonObject()
            val key = body.str("branch_key")
            if (!knownKey(key)) throw HttpError(400, "unknown branch_key")
            val alias = body.str("alias").orEmpty()
            if (alias.isNotEmpty() && store.all("branchLinks").any { it.str("branch_key") == key && it.str("alias") == alias })
                throw HttpError(409, "alias already used")
            val id = store.newId()
            val data = body.get("data")?.let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it } ?: JsonObject()
            val link = JsonObject().apply {
                addProperty("_id", id)
                addProperty("url", LINK_BASE + (alias.ifEmpty { id.takeLast(11) }))
                addProperty("branch_key", key)
                add("data", data)
                addProperty("type", body.get("type")?.asInt ?: 0)
                listOf("feature", "channel", "alias", "stage", "campaign").forEach { addProperty(it, body.str(it).orEmpty()) }
                add("tags", body.arr("tags") ?: com.google.gson.JsonArray())
                addProperty("creation_date", Store.now())
            }
            store.put("branchLinks", link)
            return Response.json(JsonObject().apply { addProperty("url", link.str("url")) })
        }
        req.route("GET", "v1/url")?.let {
            val key = req.param("branch_key")
            if (!knownKey(key)) throw HttpError(400, "unknown branch_key")
            val link = store.all("branchLinks").firstOrNull { it.str("branch_key") == key && it.str("url") == req.param("url") }
                ?: throw HttpError(404, "no link ${req.param("url")}")
            return Response.json(link.deepCopy().apply {
                remove("_id")
                remove("branch_key")
            })
        }
        return null
    }
}
