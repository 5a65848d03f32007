/*
 * Holds the selected application and the credentials derived from it, in a companion object that
 * every caller shares. setContext should run first: without a context, currentApp is not saved,
 * the metadata fallbacks return empty strings, and asCurrent throws. The search functions fetch an
 * application through ApplicationService, make it current, record how it was found, then call the
 * caller's callback.
 */
package com.lorvidex.eventlive.modules.usekey.objects

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.lorvidex.eventlive.modules.usekey.services.ApplicationService
import com.lorvidex.eventlive.services.GenericWebService
import com.lorvidex.eventlive.utils.getMetaData

class XConfigStatic {
    companion object {

        // Define a constant for the shared preferences file name
        const val SHARED_PREF = "sharedPreferences"

        /**
         * The JVM setter is renamed so it does not clash with the explicit setContext function,
         * which has the same signature.
         */
        @set:JvmName("assignContext")
        var context: Context? = null

        fun setContext(context: Context?) {
            this.context = context
        }

        fun setCurrentApp(app: Applications?) {
            currentApp = app
        }


        /**
         * Renamed for the same reason as context, so it does not clash with setCurrentApp.
         */
        @set:JvmName("assignCurrentApp")
        var currentApp : Applications? = null
            set(value) {
                field = value
                // The id is saved only when a context exists. Clearing the app writes an empty
                // string, which asCurrent then treats as no saved app.
                context?.let{context ->
                    val sharedPrefs: SharedPreferences = context.getSharedPreferences("sharedPreferences",
                        Context.MODE_PRIVATE)
                    with (sharedPrefs.edit()) {
                        putString( "UsekeyAppCurrent", value?.id ?: "")
                        Log.d("SET APP XURRENT", "----> ${value?.id}")
                        apply() // asynchronously store the user data
                        commit() // synchronously store the user data
                    }

                }
                // The suffix is derived from the app name. An app named Expo gives "_Expo", and
                // null gives "_".
                add_userdefault = "_" + (value?.name ?: "")

            }

        var apiKey : String = ""
            get() {
                Log.d("CHECKME", "get apikey")
                val key = currentApp?.apiKey
                Log.d("CHECKME", "get apikey 1")
                if(!key.isNullOrEmpty()) return key

                Log.d("CHECKME", "get apikey 2 ${context != null}")

                context?.let {
                    Log.d("CHECKME", "get apikey 3")

                    val k = it.getMetaData("ApiKey")
                    Log.d("CHECKME", "get apikey 4")

                    return k
                }

                return ""
            }

        var linkedinClientId : String = ""
            get() {
                val clientId = currentApp?.informations?.xconfig?.linkedinclient
                if(!clientId.isNullOrEmpty()) return clientId

                context?.let {
                    return it.getMetaData("LinkedIn_public")
                }

                return ""
            }

        var linkedinClientSecret : String = ""
            get() {
                val value = currentApp?.informations?.xconfig?.linkedinclientsecret
                if(!value.isNullOrEmpty()) return value

                context?.let {
                    return it.getMetaData("LinkedIn_secret")
                }

                return ""
            }

        var fromMultipleApp : Boolean = false

        var linkedinClientUrl : String = "http://localhost:3000"


        fun searchFromCode(code: String, onResponse: ((Applications?) -> Unit), onFailure: ((Throwable) -> Unit) = GenericWebService.defaultFailureCallback) {
            // A lookup by code marks the app as chosen among several, just as searchFromId does.
            // Only searchFromAPIKey clears fromMultipleApp.
            ApplicationService.searchfromCode(code, { app ->
                currentApp = app
                fromMultipleApp = true
                onResponse(app)
            }, onFailure)
        }

        fun searchFromId(id: String, onResponse: ((Applications?) -> Unit), onFailure: ((Throwable) -> Unit) = GenericWebService.defaultFailureCallback) {
            ApplicationService.getById(id, { app ->
                currentApp = app
                fromMultipleApp = true
                onResponse(app)
            }, onFailure)
        }

        fun searchFromAPIKey(apiKey: String, onResponse: ((Applications?) -> Unit), onFailure: ((Throwable) -> Unit) = GenericWebService.defaultFailureCallback) {
            ApplicationService.getByApiKey(apiKey, { app ->
                currentApp = app
                fromMultipleApp = false
                onResponse(app)
            }, onFailure)
        }



        fun asCurrent(onResponse: ((Applications?) -> Unit), onFailure: (() -> Unit)) {
            // This throws if setContext was never called with a non-null context.
            val sharedPrefs: SharedPreferences = context!!.getSharedPreferences("sharedPreferences",
                Context.MODE_PRIVATE)
            val id = sharedPrefs.getString("UsekeyAppCurrent", null)
            // A missing or empty saved id fails at once, without a network call.
            if(id.isNullOrEmpty()) return onFailure()
            else
                ApplicationService.getById(id, { app ->
                    currentApp = app
                    fromMultipleApp = true
                    onResponse(app)
                }, { info ->
                    return@getById onFailure()
                })

        }


        /**
         * This is only updated by the currentApp setter.
         */
        var add_userdefault: String = ""





    }


}
