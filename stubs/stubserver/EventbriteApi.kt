// Stand-in server (not part of the app): EventBrite's OAuth 2 client-side flow and user API, as a plain
// stand-in. www.eventbrite.com/oauth/authorize (response_type=token) signs in the first member of
// "eventbriteMembers" at once and redirects to redirect_uri#access_token=…&token_type=bearer, for a
// client_id listed in "eventbriteClients" ({"clientId"}); www.eventbriteapi.com/v3/users/me/ answers
// that member for "Authorization: Bearer <token>". Grants are kept in "eventbriteGrants".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class EventbriteApi : Backend {
    override val hosts = listOf("www.eventbrite.com", "www.eventbriteapi.com")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        if (req.host == "www.eventbrite.com") {
            req.route("GET", "oauth/authorize")?.let {
                val clientId = req.param("client_id")
                store.all("eventbriteClients").firstOrNull { !clientId.isNullOrEmpty() && it.str("clientId") == clientId }
                    ?: throw HttpError(401, "unknown client_id")
                if (req.param("response_type") != "token") throw HttpError(400, "response_type=token expected")
                val redirect = req.param("redirect_uri") ?: throw HttpError(400, "redirect_uri required")
                val member = store.all("eventbriteMembers").firstOrNull() ?: throw HttpError(404, "no EventBrite member")
                val grant = store.put("eventbriteGrants", JsonObject().apply {
                    addProperty("accessToken", store.newId() + store.newId())
                    addProperty("clientId", clientId)
                    addProperty("memberId", member.str("_id"))
                })
                return Response.redirect(redirect + "#access_token=" + grant.str("accessToken") + "&token_type=bearer")
            }
            return null
        }
        req.route("GET", "v3/users/me")?.let {
            val token = req.header("authorization")?.removePrefix("Bearer ")
            val member = store.all("eventbriteGrants").firstOrNull { !token.isNullOrEmpty() && it.str("accessToken") == token }
                ?.let { store.find("eventbriteMembers", it.str("memberId")!!) }
                ?: throw HttpError(401, "invalid access token")
            return Response.json(JsonObject().apply {
                addProperty("id", member.str("id"))
                addProperty("name", listOfNotNull(member.str("firstName"), member.str("lastName")).joinToString(" "))
                addProperty("first_name", member.str("firstName"))
                addProperty("last_name", member.str("lastName"))
                // is_public, image_id and the email's verified and primary flags are fixed here
                // for every member, whereas EventBrite reports each account's own values.
                addProperty("is_public", false)
                add("image_id", null)
                add("emails", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("email", member.str("email"))
                        addProperty("verified", true)
                        addProperty("primary", true)
                    })
                })
            })
        }
        return null
    }
}
