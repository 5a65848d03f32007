// Stand-in server (not part of the app): the in-memory store every back end works on, loaded from the
// seed file, plus the helpers the back ends share (ids, dates, tenants, regex filters).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Named collections of JSON documents, each document with an "_id". Catalog objects live in
 * "objects/<type>"; the other names are listed in seed.json. Callers hold the store's lock.
 */
class Store {
    private val collections = LinkedHashMap<String, MutableList<JsonObject>>()
    private var counter = 0L

    fun load(seed: JsonObject) {
        collections.clear()
        seed.entrySet().filter { !it.key.startsWith("_") }.forEach { (name, docs) ->
            collections[name] = docs.asJsonArray.map { it.asJsonObject.deepCopy() }.toMutableList()
        }
    }

    fun load(seed: File) = load(JsonParser.parseString(seed.readText()).asJsonObject)

    fun names(): List<String> = collections.keys.toList()

    fun has(name: String) = collections.containsKey(name)

    fun all(name: String): MutableList<JsonObject> = collections.getOrPut(name) { mutableListOf() }

    fun find(name: String, id: String): JsonObject? = collections[name]?.firstOrNull { it.str("_id") == id }

    /** Adds the document (an "_id" is given when it has none) or replaces the one with its "_id". */
    fun put(name: String, doc: JsonObject): JsonObject {
        if (doc.str("_id").isNullOrEmpty()) doc.addProperty("_id", newId())
        val list = all(name)
        val i = list.indexOfFirst { it.str("_id") == doc.str("_id") }
        if (i >= 0) list[i] = doc else list.add(doc)
        return doc
    }

    fun remove(name: String, id: String): JsonObject? {
        val list = collections[name] ?: return null
        val i = list.indexOfFirst { it.str("_id") == id }
        return if (i >= 0) list.removeAt(i) else null
    }

    /** A 24-hex id like the ones the real back ends give. */
    fun newId(): String = String.format("%08x%016x", Instant.now().epochSecond, ++counter)

    /** A new document as the mongoose back ends store it: _id, appId, __v and both dates. */
    fun newDoc(appId: String?): JsonObject = JsonObject().apply {
        addProperty("_id", newId())
        appId?.let { addProperty("appId", it) }
        addProperty("__v", 0)
        val now = now()
        addProperty("mongoose_created_at", now)
        addProperty("mongoose_updated_at", now)
    }

    // Tenants: the app named by the apikey header, the user named by the authToken header.

    fun appByKey(key: String?): JsonObject? =
        if (key.isNullOrEmpty()) null else all("applications").firstOrNull { it.str("apiKey") == key }

    fun requireApp(req: Request): JsonObject =
        appByKey(req.header("apikey")) ?: throw HttpError(401, "unknown api key")

    fun userByToken(app: JsonObject, token: String?): JsonObject? =
        if (token.isNullOrEmpty()) null
        else all("users").firstOrNull { it.str("authToken") == token && it.str("appId") == app.str("_id") }

    companion object {
        private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        /** Now as the apps' dates are written: yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC. */
        fun now(): String = dateFormat.format(Instant.now())
    }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.arr(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray

fun JsonObject.touch() = addProperty("mongoose_updated_at", Store.now())

fun jsonArrayOf(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

fun jsonString(value: String) = JsonPrimitive(value)

/** Puts each key of [from] into [into], replacing what was there (a JSON null removes the key). */
fun mergeInto(into: JsonObject, from: JsonObject) {
    from.entrySet().forEach { (k, v) -> if (v is JsonNull) into.remove(k) else into.add(k, v.deepCopy()) }
}

/** The texts a field holds: a string or number as one text, an array as each of its elements. */
fun texts(value: JsonElement?): List<String> = when {
    value == null || value.isJsonNull -> emptyList()
    value.isJsonPrimitive -> listOf(value.asString)
    value.isJsonArray -> value.asJsonArray.flatMap { texts(it) }
    else -> listOf(value.toString())
}

/** One entry of a "filter" list: {"name","type":"reg","value"} is a regex search of the named field. */
class Filter(val name: String, val type: String, val value: String) {
    private val regex: Pattern = try {
        Pattern.compile(value, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    } catch (e: PatternSyntaxException) {
        Pattern.compile(Pattern.quote(value), Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    }

    fun matches(values: List<String>): Boolean =
        if (type == "reg") values.any { regex.matcher(it).find() } else values.any { it == value }

    companion object {
        fun list(array: JsonArray?): List<Filter> = array?.mapNotNull { e ->
            if (!e.isJsonObject) return@mapNotNull null
            val o = e.asJsonObject
            Filter(o.str("name") ?: return@mapNotNull null, o.str("type") ?: "reg", o.str("value") ?: "")
        } ?: emptyList()
    }
}

/** All filters match ([and]) or any of them does; an empty list matches everything. */
fun matchesFilters(filters: List<Filter>, and: Boolean, field: (String) -> List<String>): Boolean {
    if (filters.isEmpty()) return true
    return if (and) filters.all { it.matches(field(it.name)) } else filters.any { it.matches(field(it.name)) }
}

/** Group restriction: a document without "groups" is for everyone; else one of its groups must be asked for. */
fun inGroups(informations: JsonObject?, groups: List<String>?): Boolean {
    val wanted = groups?.filter { it.isNotBlank() }
    if (wanted.isNullOrEmpty()) return true
    val own = texts(informations?.get("groups")).flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }
    return own.isEmpty() || own.any { it in wanted }
}

/** The page-th slice (from 0) of [size] items. */
fun <T> List<T>.page(page: Int, size: Int): List<T> = drop(page * size).take(size)
