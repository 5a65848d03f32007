package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Tells Gson to deserialize the state update reply as an org.json JSONObject.
 */
class UpdateStateRequestTypeToken : TypeToken<JSONObject>()
