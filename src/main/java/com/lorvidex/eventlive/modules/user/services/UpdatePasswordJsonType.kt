package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Web service updatePassword TypeToken
 */
class UpdatePasswordJsonType : TypeToken<JSONObject>()
