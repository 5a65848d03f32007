package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Web service UpdateRGPD TypeToken
 */
class UpdateRGPDJsonType : TypeToken<JSONObject>()
