package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken

/**
 * TypeToken for parsing a JSON string to a String.
 */
internal class DeleteByIdTypeToken : TypeToken<String>()
