/*
 * Gson TypeToken capturing Any, for passing to a fromJson call.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ParsingCallback89Type : TypeToken<Any>()
