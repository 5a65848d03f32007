// Stand-in server (not part of the app): LinkedIn's OAuth 2 and profile API, as a plain stand-in.
// www.linkedin.com/uas/oauth2/authorization signs in the first member of "linkedinMembers" at once
// and redirects to redirect_uri?code=…&state=…; uas/oauth2/accessToken trades the code for
// {"access_token","expires_in"}; api.linkedin.com/v2/me and /v2/emailAddress answer that member
// for "Authorization: Bearer <token>". Client ids and secrets are the apps' xconfig.linkedinclient
// and linkedinclientsecret. Grants are kept in "linkedinGrants".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class LinkedinApi : Backend {
    override val hosts = listOf("www.linkedin.com", "api.linkedin.com")

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        fun client(id: String?) = store.all("applications").firstOrNull { a ->
            !id.isNullOrEmpty() && a.obj("informations")?.obj("xconfig")?.str("linkedinclient") == id
        }
        if (req.host == "www.linkedin.com") {
            // Any redirect_uri is accepted here, whereas LinkedIn refuses a redirect_uri that is
            // not registered for the client.
            req.route("GET", "uas/oauth2/authorization")?.let {
                client(req.param("client_id")) ?: throw HttpError(401, "unknown client_id")
                val redirect = req.param("redirect_uri") ?: throw HttpError(400, "redirect_uri required")
                val member = store.all("linkedinMembers").firstOrNull() ?: throw HttpError(404, "no LinkedIn member")
                val grant = store.put("linkedinGrants", JsonObject().apply {
                    addProperty("code", store.newId())
                    addProperty("clientId", req.param("client_id"))
                    addProperty("redirectUri", redirect)
                    addProperty("memberId", member.str("_id"))
                })
                val sep = if (redirect.contains('?')) "&" else "?"
                return Response.redirect(redirect + sep + "code=" + grant.str("code") + "&state=" + (req.param("state").orEmpty()))
            }
            // The code is matched only with client_id and client_secret; unlike the OAuth 2 token
            // exchange LinkedIn follows, no grant_type is checked and no redirect_uri must equal
            // the one the code was issued for.
            req.route("GET", "uas/oauth2/accessToken")?.let {
                val app = client(req.param("client_id")) ?: throw HttpError(401, "unknown client_id")
                if (app.obj("informations")?.obj("xconfig")?.str("linkedinclientsecret") != req.param("client_secret"))
                    throw HttpError(401, "invalid client_secret")
                val grant = store.all("linkedinGrants").firstOrNull { it.str("code") == req.param("code") && it.str("clientId") == req.param("client_id") }
                    ?: throw HttpError(400, "invalid code")
                grant.remove("code")
                grant.addProperty("accessToken", store.newId() + store.newId())
                return Response.json(JsonObject().apply {
                    addProperty("access_token", grant.str("accessToken"))
                    addProperty("expires_in", 5184000)
                })
            }
            return null
        }
        val token = req.header("authorization")?.removePrefix("Bearer ")
        val member = store.all("linkedinGrants").firstOrNull { !token.isNullOrEmpty() && it.str("accessToken") == token }
            ?.let { store.find("linkedinMembers", it.str("memberId")!!) }
        // The answer always holds the decorated displayImage~ element, and any projection
        // parameter is ignored; LinkedIn adds that element only when a projection asks for it.
        req.route("GET", "v2/me")?.let {
            member ?: throw HttpError(401, "invalid access token")
            val locale = member.str("locale") ?: "fr_FR"
            fun name(value: String?) = JsonObject().apply {
                add("localized", JsonObject().apply { addProperty(locale, value.orEmpty()) })
                add("preferredLocale", JsonObject().apply {
                    addProperty("country", locale.substringAfter('_'))
                    addProperty("language", locale.substringBefore('_'))
                })
            }
            return Response.json(JsonObject().apply {
                addProperty("id", member.str("id"))
                add("firstName", name(member.str("firstName")))
                add("lastName", name(member.str("lastName")))
                add("profilePicture", JsonObject().apply {
                    addProperty("displayImage", "urn:li:digitalmediaAsset:" + member.str("id"))
                    add("displayImage~", JsonObject().apply {
                        add("elements", JsonArray().apply {
                            add(JsonObject().apply {
                                add("identifiers", JsonArray().apply {
                                    add(JsonObject().apply { addProperty("identifier", member.str("pictureUrl").orEmpty()) })
                                })
                            })
                        })
                    })
                })
            })
        }
        req.route("GET", "v2/emailAddress")?.let {
            member ?: throw HttpError(401, "invalid access token")
            return Response.json(JsonObject().apply {
                add("elements", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("handle", "urn:li:emailAddress:" + member.str("id"))
                        add("handle~", JsonObject().apply { addProperty("emailAddress", member.str("emailAddress")) })
                    })
                })
            })
        }
        return null
    }
}
