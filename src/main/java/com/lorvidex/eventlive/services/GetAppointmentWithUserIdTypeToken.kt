package com.lorvidex.eventlive.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.objects.UKObject

import java.util.ArrayList

/**
 * Holds the runtime type ArrayList<UKObject> for Gson, which erasure would otherwise hide.
 */
internal class GetAppointmentWithUserIdTypeToken: TypeToken<ArrayList<UKObject>>()
