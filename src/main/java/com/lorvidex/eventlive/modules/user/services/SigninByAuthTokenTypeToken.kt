/*
 * Gson type token for a single UKUser, for sign-in by auth token.
 */
package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

class SigninByAuthTokenTypeToken : TypeToken<UKUser>() {

}
