package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

/**
 * TypeToken for deserialize UKUser objects into a list.
 */
internal class GetPaginateTypeToken : TypeToken<List<UKUser>>()
