/*
 * Parses the delete reply into untyped JSON values through Gson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class UKObjectServiceDeleteByIdTypeToken : TypeToken<Any>() { }
