/*
 * Gson type token describing a JSONObject, used by GetRandomCallback's parse.
 */
package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class GetRandomTypeToken : TypeToken<JSONObject>() {

}
