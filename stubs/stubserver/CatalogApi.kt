// Stand-in server (not part of the app): the generic object store (catalog-api.example), per app
// (apikey header). Objects of type T live in the collection "objects/T" as
// {"_id","type","appId","__v","mongoose_created_at","mongoose_updated_at","informations":{…}}.
// Lists take group[i] (an object with "groups" is kept only when one of them is asked for), ids[i],
// or filter=[{"name","type":"reg","value"}] (regex on informations[name]); pages hold PAGE_SIZE
// objects; updates merge the posted keys into informations; favourites are the objects of
// "ukFavorite_<userId>" (the user named by the authToken header). Keywords: GET/POST keywords.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class CatalogApi : Backend {
    override val hosts = listOf("catalog-api.example")

    companion object {
        const val PAGE_SIZE = 20
        const val RANDOM_SIZE = 10

        fun collection(type: String) = "objects/$type"
    }

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        val app = store.requireApp(req)
        val appId = app.str("_id")!!
        fun objects(type: String) = store.all(collection(type)).filter { it.str("appId") == appId }
        fun one(type: String, id: String) = store.find(collection(type), id)?.takeIf { it.str("appId") == appId }
        fun user() = store.userByToken(app, req.header("authToken")) ?: throw HttpError(401, "authToken required")

        req.route("GET", "objects/ukappointment/alluser/{userId}")?.let { p ->
            val list = store.names().filter { it.equals(collection("ukappointment"), ignoreCase = true) }
                .flatMap { store.all(it) }
                .filter { it.str("appId") == appId && p["userId"] in texts(it.obj("informations")?.get("users")) }
            return Response.json(jsonArrayOf(list))
        }
        req.route("GET", "objects/{type}/pagination")?.let { p ->
            val page = req.param("page")?.toIntOrNull() ?: 0
            val sorter = req.param("sorter").orEmpty()
            var list = objects(p["type"]!!).filter { inGroups(it.obj("informations"), req.indexed("group")) }
            if (sorter.isNotEmpty()) list = list.sortedBy { texts(it.obj("informations")?.get(sorter)).firstOrNull().orEmpty().lowercase() }
            return Response.json(jsonArrayOf(list.page(page, PAGE_SIZE)))
        }
        req.route("GET", "objects/{type}/random")?.let { p ->
            val list = objects(p["type"]!!).filter { inGroups(it.obj("informations"), req.indexed("group")) }
            return Response.json(jsonArrayOf(list.shuffled().take(RANDOM_SIZE)))
        }
        req.route("POST", "objects/{type}/search")?.let { p ->
            val body = req.jsonObject()
            val filters = Filter.list(body.arr("filter"))
            val and = body.get("and")?.asBoolean ?: false
            val groups = body.arr("group")?.let { texts(it) }
            val list = objects(p["type"]!!).filter { o ->
                inGroups(o.obj("informations"), groups) && matchesFilters(filters, and) { field(o, it) }
            }
            val page = body.get("page")?.asInt
            return Response.json(jsonArrayOf(if (page != null) list.page(page, PAGE_SIZE) else list))
        }
        req.route("PUT", "objects/{type}/{id}/favorite")?.let { p ->
            val uid = user().str("_id")!!
            val favType = "ukFavorite_$uid"
            val exists = objects(favType).any { f -> f.obj("informations").let { it?.str("type") == p["type"] && it?.str("id") == p["id"] } }
            if (!exists) create(store, appId, favType, JsonObject().apply {
                addProperty("type", p["type"])
                addProperty("id", p["id"])
            })
            return Response.json(jsonArrayOf(objects(favType)))
        }
        req.route("DELETE", "objects/{type}/{id}/favorite")?.let { p ->
            val uid = user().str("_id")!!
            val favType = "ukFavorite_$uid"
            objects(favType).filter { f -> f.obj("informations").let { it?.str("type") == p["type"] && it?.str("id") == p["id"] } }
                .forEach { store.remove(collection(favType), it.str("_id")!!) }
            return Response.json(jsonArrayOf(objects(favType)))
        }
        req.route("GET", "objects/{type}")?.let { p ->
            var list = objects(p["type"]!!)
            req.indexed("ids")?.let { ids -> list = list.filter { it.str("_id") in ids } }
            req.param("filter")?.let { f ->
                val filters = Filter.list(JsonParser.parseString(f).asJsonArray)
                list = list.filter { o -> matchesFilters(filters, true) { field(o, it) } }
            }
            list = list.filter { inGroups(it.obj("informations"), req.indexed("group")) }
            return Response.json(jsonArrayOf(list))
        }
        req.route("GET", "objects/{type}/{id}")?.let { p ->
            return Response.json(one(p["type"]!!, p["id"]!!) ?: com.google.gson.JsonNull.INSTANCE)
        }
        req.route("PUT", "objects/{type}")?.let { p ->
            val informations = if (req.header("content-type")?.startsWith("application/json") == true) req.jsonObject()
            else formObject(req.form())
            return Response.json(create(store, appId, p["type"]!!, informations))
        }
        req.route("POST", "objects/{type}/{id}")?.let { p ->
            val obj = one(p["type"]!!, p["id"]!!) ?: throw HttpError(404, "no ${p["type"]} ${p["id"]}")
            val informations = obj.obj("informations") ?: JsonObject().also { obj.add("informations", it) }
            mergeInto(informations, req.jsonObject())
            obj.touch()
            return Response.json(obj)
        }
        req.route("DELETE", "objects/{type}/{id}")?.let { p ->
            one(p["type"]!!, p["id"]!!) ?: throw HttpError(404, "no ${p["type"]} ${p["id"]}")
            return Response.json(store.remove(collection(p["type"]!!), p["id"]!!)!!)
        }

        // Keywords: {"_id","value","appId","__v","mongoose_*"}
        val keywords = { store.all("keywords").filter { it.str("appId") == appId } }
        if (req.route("GET", "keywords") != null) {
            var list = keywords()
            req.indexed("ids")?.let { ids -> list = list.filter { it.str("_id") in ids } }
            req.param("search")?.let { s ->
                val filter = Filter("value", "reg", Regex.escape(s))
                list = list.filter { filter.matches(listOfNotNull(it.str("value"))) }
            }
            return Response.json(jsonArrayOf(list))
        }
        if (req.route("POST", "keywords") != null) {
            val value = req.formValue("value") ?: throw HttpError(400, "value required")
            val keyword = store.newDoc(appId).apply { addProperty("value", value) }
            return Response.json(store.put("keywords", keyword))
        }
        return null
    }

    private fun create(store: Store, appId: String, type: String, informations: JsonObject): JsonObject {
        val obj = store.newDoc(appId)
        obj.addProperty("type", type)
        obj.add("informations", informations)
        return store.put(collection(type), obj)
    }

    /** A field searched by a filter: informations[name], else the object's own key of that name. */
    private fun field(obj: JsonObject, name: String): List<String> =
        obj.obj("informations")?.get(name)?.let { texts(it) } ?: texts(obj.get(name))

    /** Form fields as informations: name[0], name[1] … become one array, other fields stay strings. */
    private fun formObject(form: Map<String, List<String>>): JsonObject {
        val out = JsonObject()
        form.keys.map { it.substringBefore('[') }.distinct().forEach { name ->
            val isList = form.keys.any { it.startsWith("$name[") }
            val values = indexedParams(form, name) ?: emptyList()
            if (isList) out.add(name, JsonArray().apply { values.forEach { add(it) } })
            else out.addProperty(name, values.lastOrNull() ?: "")
        }
        return out
    }
}
