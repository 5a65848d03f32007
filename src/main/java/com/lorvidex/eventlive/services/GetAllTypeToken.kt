/*
 * Keeps the type ArrayList<UKObject> available at runtime so Gson can parse it.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject
import java.util.ArrayList

class GetAllTypeToken : TypeToken<ArrayList<UKObject>>() { }
