/*
 * Supplies the Any type that ServiceCallback6 hands to Gson.fromJson.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

class ServiceTypeToken6 : TypeToken<Any>()
