/*
 * Gson type token for a List of UKUser, used by SearchTwoCallback.
 */
package com.lorvidex.eventlive.modules.user.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.user.objects.UKUser

class SearchTwoTypeToken : TypeToken<List<UKUser>>() {

}
