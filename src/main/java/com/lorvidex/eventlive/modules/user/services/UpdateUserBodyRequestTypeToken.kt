package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

/**
 * Tells Gson to deserialize the user update reply into a UKUser.
 */
class UpdateUserBodyRequestTypeToken : TypeToken<UKUser>()
