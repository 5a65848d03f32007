// Stand-in server (not part of the app): the users back end (users-api.example), per app (apikey
// header). A user is {"_id","appId","authToken","state","superAdmin","active","rgpd",
// "classic":{"email","password"},"linkedin":{"id","userInfo"},"eventBrite":{},"informations":{…},
// "__v","mongoose_*"}; passwords are kept as the app sends them (MD5 upper-case hex) and never
// answered. A user's authToken is answered only to sign-in calls and to requests made with that
// same token. New users are pending (state "1") when the app's config is restricted, else "2".
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

class UsersApi : Backend {
    override val hosts = listOf("users-api.example")

    companion object {
        const val PAGE_SIZE = 20
        const val RANDOM_SIZE = 10
    }

    override fun handle(req: Request, ctx: Context): Response? {
        val store = ctx.store
        val app = store.requireApp(req)
        val appId = app.str("_id")!!
        val me = store.userByToken(app, req.header("authToken"))
        fun users() = store.all("users").filter { it.str("appId") == appId }
        fun user(id: String) = store.find("users", id)?.takeIf { it.str("appId") == appId } ?: throw HttpError(404, "no user $id")
        fun out(u: JsonObject, withToken: Boolean = u === me) = Response.json(view(u, withToken))
        fun outList(list: List<JsonObject>) = Response.json(jsonArrayOf(list.map { view(it, it === me) }))
        fun signedIn(u: JsonObject): Response {
            if (u.str("authToken").isNullOrEmpty()) u.addProperty("authToken", UUID.randomUUID().toString().replace("-", ""))
            u.touch()
            return out(u, true)
        }
        fun byEmail(email: String) = users().firstOrNull { it.obj("classic")?.str("email").equals(email, ignoreCase = true) }
        /** The user signed in through [key] (linkedin, eventBrite) with [id], else the one with [email], else a new one. */
        fun socialUser(key: String, id: String, email: String, firstName: String?, lastName: String?) =
            users().firstOrNull { it.obj(key)?.str("id") == id }
                ?: (if (email.isNotEmpty()) byEmail(email) else null)
                ?: store.put("users", newUser(ctx, app).apply {
                    add("classic", JsonObject().apply { addProperty("email", email) })
                    obj("informations")!!.apply {
                        addProperty("email", email)
                        firstName?.let { addProperty("firstName", it) }
                        lastName?.let { addProperty("lastName", it) }
                    }
                })
        fun filtered(list: List<JsonObject>): List<JsonObject> {
            val states = req.indexed("states")?.filter { it.isNotEmpty() }
            val groups = req.indexed("group")?.filter { it.isNotEmpty() }
            return list.filter { u ->
                (states.isNullOrEmpty() || u.str("state") in states) &&
                    (groups.isNullOrEmpty() || texts(u.obj("informations")?.get("groups")).any { it in groups })
            }
        }

        req.route("POST", "users/classical/signin")?.let {
            val u = byEmail(req.formValue("email").orEmpty())
            if (u == null || u.obj("classic")?.str("password") != req.formValue("password")) throw HttpError(401, "wrong email or password")
            return signedIn(u)
        }
        req.route("POST", "users/classical/signup")?.let {
            val email = req.formValue("email").orEmpty()
            val password = req.formValue("password").orEmpty()
            if (email.isEmpty() || password.isEmpty()) throw HttpError(400, "email and password required")
            if (byEmail(email) != null) throw HttpError(409, "email already used")
            val u = newUser(ctx, app)
            u.add("classic", JsonObject().apply { addProperty("email", email); addProperty("password", password) })
            u.obj("informations")!!.addProperty("email", email)
            return signedIn(store.put("users", u))
        }
        req.route("POST", "users/token")?.let {
            val token = req.formValue("authToken")
            val u = store.userByToken(app, token) ?: throw HttpError(401, "unknown authToken")
            return signedIn(u)
        }
        req.route("POST", "users/linkedin/userinfo")?.let {
            val info = req.jsonObject()
            val linkedinId = info.str("id") ?: throw HttpError(400, "LinkedIn id required")
            val email = info.str("emailAddress").orEmpty()
            val u = socialUser("linkedin", linkedinId, email, localized(info.obj("firstName")), localized(info.obj("lastName")))
            u.add("linkedin", JsonObject().apply { addProperty("id", linkedinId); add("userInfo", info) })
            return signedIn(u)
        }
        req.route("POST", "users/eventbrite/userinfo")?.let {
            val info = req.jsonObject()
            val eventBriteId = info.str("id") ?: throw HttpError(400, "EventBrite id required")
            val emails = info.arr("emails")?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty()
            val email = (emails.firstOrNull { it.get("primary")?.asBoolean == true } ?: emails.firstOrNull())?.str("email").orEmpty()
            val u = socialUser("eventBrite", eventBriteId, email, info.str("first_name"), info.str("last_name"))
            u.add("eventBrite", info)
            return signedIn(u)
        }
        req.route("POST", "users/users/classical/resetpassword")?.let {
            val email = req.formValue("email").orEmpty()
            val u = byEmail(email) ?: throw HttpError(404, "unknown email")
            val reset = store.newDoc(appId).apply {
                addProperty("userId", u.str("_id"))
                addProperty("email", email)
            }
            return Response.json(store.put("passwordResets", reset))
        }
        req.route("GET", "users/pagination")?.let {
            val page = req.param("page")?.toIntOrNull() ?: 0
            val size = req.param("nbrByPage")?.toIntOrNull() ?: PAGE_SIZE
            var list = filtered(users())
            req.param("sorter")?.takeIf { it.isNotEmpty() }?.let { s ->
                list = list.sortedBy { field(it, s).firstOrNull().orEmpty().lowercase() }
            }
            return outList(list.page(page, size))
        }
        req.route("GET", "users/random")?.let {
            return outList(filtered(users()).shuffled().take(RANDOM_SIZE))
        }
        req.route("POST", "users/search")?.let {
            val body = req.jsonObject()
            val filters = Filter.list(body.arr("filter"))
            val and = body.get("and")?.asBoolean ?: false
            val groups = body.arr("group")?.let { texts(it) }?.filter { it.isNotEmpty() }
            val list = users().filter { u ->
                (groups.isNullOrEmpty() || texts(u.obj("informations")?.get("groups")).any { it in groups }) &&
                    matchesFilters(filters, and) { name -> searchField(store, u, name) }
            }
            val page = body.get("page")?.asInt
            return outList(if (page != null) list.page(page, PAGE_SIZE) else list)
        }
        req.route("GET", "users")?.let {
            val ids = req.indexed("ids")
            return outList(if (ids != null) users().filter { it.str("_id") in ids } else users())
        }
        req.route("GET", "users/{id}")?.let { p -> return out(user(p["id"]!!)) }
        req.route("DELETE", "users/{id}")?.let { p ->
            user(p["id"]!!)
            return Response.json(store.remove("users", p["id"]!!)!!.let { view(it, false) })
        }
        req.route("POST", "users/{id}")?.let { p ->
            val u = user(p["id"]!!)
            val informations = u.obj("informations") ?: JsonObject().also { u.add("informations", it) }
            mergeInto(informations, req.jsonObject())
            u.touch()
            return out(u)
        }
        req.route("POST", "users/{id}/updatepassword")?.let { p ->
            val u = user(p["id"]!!)
            val password = req.formValue("password")?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "password required")
            val classic = u.obj("classic") ?: JsonObject().also { u.add("classic", it) }
            classic.addProperty("password", password)
            u.touch()
            return out(u)
        }
        req.route("POST", "users/{id}/state")?.let { p ->
            val u = user(p["id"]!!)
            u.addProperty("state", req.formValue("state") ?: throw HttpError(400, "state required"))
            u.touch()
            return out(u)
        }
        req.route("POST", "users/{id}/rgpd")?.let { p ->
            val u = user(p["id"]!!)
            u.addProperty("rgpd", req.formValue("url").orEmpty())
            u.touch()
            return out(u)
        }
        return null
    }

    private fun newUser(ctx: Context, app: JsonObject): JsonObject {
        val restricted = ctx.store.find("configs", app.str("_id")!!)?.obj("config")?.get("restricted")?.asBoolean ?: false
        return ctx.store.newDoc(app.str("_id")).apply {
            addProperty("authToken", "")
            addProperty("state", if (restricted) "1" else "2")
            addProperty("superAdmin", false)
            addProperty("active", true)
            addProperty("rgpd", "")
            add("linkedin", JsonObject())
            add("eventBrite", JsonObject())
            add("informations", JsonObject().apply { add("groups", JsonArray()) })
        }
    }

    /** The user as answered: no password, and the authToken only when asked. */
    private fun view(u: JsonObject, withToken: Boolean): JsonObject = u.deepCopy().apply {
        obj("classic")?.remove("password")
        if (!withToken) addProperty("authToken", "")
    }

    private fun field(u: JsonObject, name: String): List<String> =
        u.obj("informations")?.get(name)?.let { texts(it) } ?: texts(u.get(name))

    /** Search fields: informations, the sign-in email, and keywordsValueString (the user's keyword values). */
    private fun searchField(store: Store, u: JsonObject, name: String): List<String> = when (name) {
        "keywordsValueString" -> {
            val ids = texts(u.obj("informations")?.get("keywords"))
            listOf(store.all("keywords").filter { it.str("_id") in ids }.mapNotNull { it.str("value") }.joinToString(" "))
        }
        "email" -> field(u, name) + listOfNotNull(u.obj("classic")?.str("email"))
        else -> field(u, name)
    }

    /** The first value of a LinkedIn {"localized":{"fr_FR":"…"}} name. */
    private fun localized(name: JsonObject?): String? =
        name?.obj("localized")?.entrySet()?.firstOrNull()?.value?.asString
}
