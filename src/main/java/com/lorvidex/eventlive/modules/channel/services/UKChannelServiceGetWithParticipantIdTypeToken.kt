/*
 * Gives Gson the full generic type List<UKChannel?>? for participant-id channel responses.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.channel.objects.UKChannel

class UKChannelServiceGetWithParticipantIdTypeToken : TypeToken<List<UKChannel?>?>()
