// Stand-in server (not part of the app): the CapIndustrie site. api.service.example/api/api_agenda.php
// and api_articles.php list "capAgenda" and "capArticles" (string fields, as the site gives them);
// http://www.news-site.example/article<id>.html is the article page of id_article <id>.
package stubserver

class CapIndustrieApi : Backend {
    override val hosts = listOf("api.service.example", "www.news-site.example")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        fun list(name: String) = Response.json(jsonArrayOf(store.all(name).map { it.deepCopy().apply { remove("_id") } }))
        if (req.host == "www.news-site.example") {
            val page = req.segments.singleOrNull()?.takeIf { req.method == "GET" } ?: return null
            val id = Regex("^article(\\w+)\\.html$").find(page)?.groupValues?.get(1) ?: return null
            val article = store.all("capArticles").firstOrNull { it.str("id_article") == id } ?: throw HttpError(404, "no article $id")
            val title = article.str("titre").orEmpty().replace("&", "&amp;").replace("<", "&lt;")
            return Response.text("<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>",
                "text/html; charset=utf-8")
        }
        if (req.route("GET", "api/api_agenda.php") != null) return list("capAgenda")
        if (req.route("GET", "api/api_articles.php") != null) return list("capArticles")
        return null
    }
}
