/*
 * Captures UKChannel as the reflective Type that CreateChannelCallback passes to Gson.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.channel.objects.UKChannel

class CreateChannelResponseType: TypeToken<UKChannel>() {}
