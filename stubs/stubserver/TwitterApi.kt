// Stand-in server (not part of the app): Twitter's standard search (api.twitter.com),
// GET 1.1/search/tweets.json?q= over the "tweets" collection: a tweet matches when its text holds
// every word of q (case ignored). Answers {"statuses":[{"id_str","text","created_at","user":{…}}],…}.
package stubserver

import com.google.gson.JsonObject

class TwitterApi : Backend {
    override val hosts = listOf("api.twitter.com")

    override fun handle(req: Request, ctx: Context): Response? {
        req.route("GET", "1.1/search/tweets.json") ?: return null
        return Response.json(search(ctx.store, req.param("q").orEmpty(), req.param("count")?.toIntOrNull()))
    }

    companion object {
        fun search(store: Store, q: String, count: Int? = null): JsonObject {
            val words = q.split(' ').filter { it.isNotBlank() }.map { it.lowercase() }
            val found = store.all("tweets").filter { t ->
                val text = t.str("text").orEmpty().lowercase()
                words.all { text.contains(it) }
            }.take(count ?: Int.MAX_VALUE).map { t -> t.deepCopy().apply { remove("_id") } }
            return JsonObject().apply {
                add("statuses", jsonArrayOf(found))
                add("search_metadata", JsonObject().apply {
                    addProperty("query", q)
                    addProperty("count", found.size)
                })
            }
        }
    }
}
