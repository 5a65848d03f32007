/*
 * Tells Gson to parse a UKObject for the object-creation reply.
 */
package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

class UKObjectServiceCreateObjectTypeToken : TypeToken<UKObject>() { }
