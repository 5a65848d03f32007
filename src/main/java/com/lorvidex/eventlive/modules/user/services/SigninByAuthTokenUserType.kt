package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

/**
 * Web service signin ByAuthToken TypeToken
 */
class SigninByAuthTokenUserType : TypeToken<UKUser>()
