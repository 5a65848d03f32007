/*
 * Gson TypeToken of Any that JsonCallback45 passes to fromJson.
 */
package com.lorvidex.eventlive.utils

import com.google.gson.reflect.TypeToken

class JsonCallback45Type: TypeToken<Any>()
