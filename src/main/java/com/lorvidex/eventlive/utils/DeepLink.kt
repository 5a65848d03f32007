/*
 * Turns Branch deep-link parameters into in-app navigation and user actions, and builds shareable
 * Branch short links. resolveDeepLink splits comma-separated action and id lists. It runs each
 * pair through runAction when a NavController and Context are given, and otherwise parks the pair
 * in actionWait; update later drains that queue. actionWait is shared by both entry points and by
 * the routes that need a logged-in user, which put themselves back in the queue while nobody is
 * logged in. The queue is mirrored as a JSON string in private SharedPreferences, but only once
 * appcontext has been set.
 */
package com.lorvidex.eventlive.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_LOGIN_USER_INFO_CHANGED
import com.lorvidex.eventlive.fragments.BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.ukLink.objects.UKLink
import com.lorvidex.eventlive.modules.user.activities.LoginActivity
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

object DeepLink {

    /**
     * Pending actions keyed by action name with the id as value, so only one id per action name
     * can wait: a second "addgroup" replaces the first. resolveDeepLink and the login-dependent
     * routes fill it, and update empties it.
     */
    var actionWait = HashMap<String,String>()

    /**
     * Créé un deeplink, le résultat renvoyé dans le callback correspond a un url type branch
     *
     * @param title:String prend pour valeur le titre de l'action
     * @param action:String action du deeplink
     * @param id:String prend pour valeur l'id de l'objet
     * @param photoUrl:String prend pour valeur l'url de la photo par default
     * @param callback:String retourne l'url générée
     */
    fun generateCustom(title:String,
                       action:String,
                       id:String,
                       photoUrl: String,
                       show:Boolean,
                       context: Context,
                       callback: (String) -> Unit){
        // The canonical identifier joins action and id, so action "event" and id "12" give
        // "event/12". The same pair is also stored as custom metadata under "action" and "id".
        val buo = BranchUniversalObject()
                .setCanonicalIdentifier(action + "/" + id)
                .setTitle(title)
                .setContentDescription("")
                .setContentImageUrl(photoUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(
                        ContentMetadata()
                                .addCustomMetadata("action", action)
                                .addCustomMetadata("id", id)
                )

        val lp = LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")

        // The short URL is generated asynchronously, and the object is listed for Google search
        // before the URL is handed to the callback.
        buo.generateShortUrl(context, lp) { url, error ->
            if (error == null) {
                buo.listOnGoogleSearch(context)
                callback(url)
            }else{
                // On error the callback is never called, so a caller waiting on it gets no result.
                Log.e("Branch",error.message)
            }
        }
    }

    /**
     * Must be set before anything is persisted. While it is null, saveMap writes nothing and
     * loadMap returns an empty map, so pending actions live only in memory.
     */
    var appcontext : Context? = null

    private fun saveHasMap(){
        saveMap(DeepLink.actionWait)
    }

    /**
     * Merges the stored queue into memory, with stored values overwriting in-memory ones for the
     * same action. It then writes the merged map back so both copies agree.
     */
    private fun reloadHashMap(){
        val test = loadMap()
        Log.d("DEEP LINK ","LOAD   $test")
        DeepLink.actionWait.putAll(test)
        saveMap(DeepLink.actionWait)
    }
    private fun saveMap(inputMap: Map<String, String>) {
        val pSharedPref = appcontext?.getSharedPreferences("MyVariablesDeeplink", Context.MODE_PRIVATE)
        if (pSharedPref != null) {
            val jsonString = JSONObject(inputMap as Map<*, *>).toString()
            val editor = pSharedPref.edit()
            // The removal is committed on its own before the new string is put and committed
            // again.
            editor.remove("My_mapdeeplink").commit()
            editor.putString("My_mapdeeplink", jsonString)
            editor.commit()
            Log.d("DEEP LINK ","SAVE   $inputMap")
        }
    }

    private fun loadMap(): Map<String, String> {
        val outputMap = HashMap<String, String>()
        val pSharedPref = appcontext?.getSharedPreferences("MyVariablesDeeplink", Context.MODE_PRIVATE)
        if (pSharedPref != null) {
            try {
                // When nothing is stored yet, the default is an empty JSON object, which yields an
                // empty map.
                val jsonString = pSharedPref.getString("My_mapdeeplink", JSONObject().toString())
                val jsonObject = JSONObject(jsonString!!)
                val keysItr = jsonObject.keys()
                while (keysItr.hasNext()) {
                    val key = keysItr.next()
                    // A value that is not a string throws here; the catch keeps the entries read
                    // before it and drops the rest.
                    val value = jsonObject.get(key) as String
                    outputMap[key] = value
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return outputMap
    }

    /**
     * Routes each action name to a handler that gets the NavController, the id from the link and a
     * Context. Having an entry matters even when it is empty: runAction only falls back to the
     * custom object page for names missing from this map, so "stateupdate" opens nothing.
     */
    private val routeMap:Map<String,(NavController,String,Context)->Unit> = mapOf<String,(NavController,String,Context)->Unit>(
            "user" to { navController, b, context->
                navController.navigate(R.id.action_global_userFragment, bundleOf("userId" to b))
            },
            "login" to { navController, b, context->
                UKUserService.signinByAuthToken(b,{ user ->
                    if (user != null){
                        // The id is used as an auth token. On a non-null user, that user becomes
                        // the main user, its groups are initialised and its token is saved in
                        // preferences named after the package.
                        UKStats.sendStats("LOGIN","email")
                        UKUser.mainUser = user
                        UKUser.mainUser.initGroups()
                        val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)?.edit()
                        editor?.putString("authToken", user.authToken)
                        editor?.apply()
                    }

                    // The broadcast is sent whether or not a user came back, so listeners have to
                    // check the login state themselves.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(BROADCAST_DEFAULT_UPDATE_LOGIN_USER_INFO_CHANGED))
                },{
                    Log.d("Login",it.message ?: it.toString())
                })
            },
            "event" to { navController, b, context->
                navController.navigate(R.id.action_global_eventDetailFragment, bundleOf("eventId" to b))
            },
            "channel" to { navController, b, context->
                navController.navigate(R.id.action_global_channelFragment, bundleOf("channelId" to b))
            },
            "stateupdate" to { navController, b, context->

            },
            "register" to { navController, b, context->
                if (!UKUser.mainUser.isLogin()){
                    // Only opened for a logged-out user; the id is passed as the "userType" extra.
                    val intent =  Intent(context, LoginActivity::class.java)
                    intent.putExtra("userType", b)
                    context.startActivity(intent)
                }
            },
            "createLink" to { navController, b, context->
                if (UKUser.mainUser.isLogin()){
                    // The id must be exactly "id/name", so "42/Paris" gives id "42" and name
                    // "Paris". Any other number of parts does nothing.
                    val res = b.split("/")
                    if (res.size == 2){
                        val id = res[0]
                        val name = res[1]
                        // The link is created for the main user. Localisation and then links are
                        // reloaded before listeners are told the user info changed.
                        UKLink.create(UKUser.mainUser.id ?: "","user",name,id,true){
                            UKLocalizationManager.reloadAll { UKLink.reloadAll{
                                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(
                                    BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
                                ))
                            } }
                        }
                    }
                }else{
                    Log.d("Deep link ","Deeplink createLink in wait")
                    // When update runs this, it has just removed the key. This line puts the key
                    // back, and the save after runAction persists it until a login.
                    actionWait["createLink"] = b
                }
            },
            "addgroup" to { navController, b, context->
                if (UKUser.mainUser.isLogin()){
                    Log.d("Deep link ","Deeplink addGroup $b")
                    UKUser.mainUser.addGroup(b){
                        Log.d("Deep link ","Deeplink On a ajouté le group a l'user !!!!")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(
                            BROADCAST_DEFAULT_UPDATE_USER_INFO_CHANGED
                        ))
                    }
                }else{
                    Log.d("Deep link ","Deeplink Add in wait")
                    // Same waiting rule as createLink: the group id stays queued until update runs
                    // with a logged-in user.
                    actionWait["addgroup"] = b
                }

            },
            "module" to { navController, b, context->
                val modUD = UKConfig.config.getModule(b)
                // Nothing happens when the module is unknown or has no type.
                val module = modUD?.type?.let { UKModule.newInstance(it,modUD) }
                if (module != null) {
                    module.navigateToMainFromNav(navController)
                }
            },
            "moduleId" to { navController, b, context->
                val modUD = UKConfig.config.getModuleUd(b)
                // Same as "module", but the lookup goes through getModuleUd.
                modUD?.type?.let { UKModule.newInstance(it,modUD) }?.navigateToMainFromNav(navController)
            }

    )

    /**
     * Runs the route of one action, or opens the object page of an action with no route. A failing
     * action is logged, so the actions after it still run.
     */
    private fun runAction(key: String, value: String, navController: NavController, context: Context) {
        try {
            // invoke returns Unit for every mapped name, so only unknown names give null and reach
            // the fallback. For example, key "ticket" with value "7" opens objectCustomFragment
            // with customId "7" and customType "ticket".
            if (routeMap[key]?.invoke(navController,value,context) == null) {
                navController.navigate(R.id.action_global_objectCustomFragment, bundleOf("customId" to value, "customType" to key))
            }
        } catch (e: Exception) {
            Log.e("Deep link ", "Deeplink action $key failed", e)
        }
    }

    /**
     * Exécute les actions de deeplink restées en attente
     */
    @JvmStatic
    fun update(navController: NavController,context: Context){
        // Merging the stored queue first lets actions saved earlier, possibly by another process
        // run, run now.
        reloadHashMap()
        Log.d("Deep link ","Depplink Need to update "+ actionWait.size)
        try{
            // copie : les entrées sont retirées de actionWait pendant le parcours
            HashMap(actionWait).forEach {
                val key = it.key
                val value = it.value
                println("$key = $value")
                // Removed before running so that a route that re-queues itself stays queued. The
                // queue is saved after each action so progress is kept if a later one fails.
                actionWait.remove(key)
                runAction(key, value, navController, context)
                saveHasMap()
            }
        }catch (e: Exception){
            Log.e("Deep link ", "Deeplink update failed", e)
        }
    }

    /**
     *                      DEEP LINK !!!
     *
     * Sans navController ou context, les actions sont mises en attente.
     *
     * @param action:String action du deeplink
     * @param id:String   id a l'intérieur du deep link
     * @param navController:NavController
     */
    @JvmStatic
    fun resolveDeepLink(action:String,id:String,navController: NavController?,context: Context?){
        // Actions and ids are comma lists paired by position: action "event,addgroup" with id
        // "12,g5" runs event 12, then addgroup g5.
        val actions = action.split(",").toList()
        val ids = id.split(",").toList()
        Log.d("Deep link ","deeplink resolveeee" + actionWait.size)
        // Reloaded before any save, so the stored queue is merged rather than overwritten by the
        // in-memory map.
        reloadHashMap()
        for (i in 0..actions.lastIndex) {
            val a = actions[i]
            // Actions without a matching id are skipped, and ids beyond the last action are
            // ignored.
            if (i < ids.size) {
                val b = ids[i]

                Log.d(DeepLink::class.simpleName, "action: $a id: $b")

                if (navController != null && context != null) {
                    runAction(a, b, navController, context)
                }else{

                    // Queued when the NavController or Context is missing. A later action with the
                    // same name in the same link replaces this one.
                    actionWait[a] = b
                }
                saveHasMap()
            }
        }
    }

}
