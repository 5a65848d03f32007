package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

/**
 * A TypeToken for parsing JSON array string to UKUser list.
 */
internal class GetAllTypeToken : TypeToken<List<UKUser>>()
