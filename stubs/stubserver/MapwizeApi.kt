// Stand-in server (not part of the app): Mapwize's places API (api.mapwize.io),
// GET v1/places?api_key=&venueId=[&alias=][&page=&pageSize=][&isPublished=]: the places of a venue
// ("mapwizePlaces"), for an api_key that the venue ("mapwizeVenues") holds.
package stubserver

class MapwizeApi : Backend {
    override val hosts = listOf("api.mapwize.io")

    override fun handle(req: Request, ctx: Context): Response? {
        req.route("GET", "v1/places") ?: return null
        val store = ctx.store
        val venueId = req.param("venueId").orEmpty()
        val venue = store.find("mapwizeVenues", venueId) ?: throw HttpError(404, "unknown venue $venueId")
        if (venue.str("apiKey") != req.param("api_key")) throw HttpError(401, "invalid api_key")
        var places = store.all("mapwizePlaces").filter { it.str("venueId") == venueId }
        req.param("alias")?.let { a -> places = places.filter { it.str("alias") == a } }
        if (req.param("isPublished") != "all") places = places.filter { it.get("isPublished")?.asBoolean != false }
        val size = req.param("pageSize")?.toIntOrNull()
        if (size != null) places = places.page(req.param("page")?.toIntOrNull() ?: 0, size)
        return Response.json(jsonArrayOf(places))
    }
}
