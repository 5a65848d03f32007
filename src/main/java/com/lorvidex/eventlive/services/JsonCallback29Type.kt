/*
 * Supplies Gson with a plain Any target type for JsonCallback29's parsing.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken

public class JsonCallback29Type : TypeToken<Any>()
