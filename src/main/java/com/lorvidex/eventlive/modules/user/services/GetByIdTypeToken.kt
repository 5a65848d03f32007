package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

/**
 * A TypeToken for parsing a JSON object string to UKUser.
 */
internal class GetByIdTypeToken : TypeToken<UKUser>()
