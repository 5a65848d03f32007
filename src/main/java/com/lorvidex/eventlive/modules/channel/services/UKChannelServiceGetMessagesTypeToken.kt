/*
 * Gives Gson the full generic type List<UKMessage?>? for message responses.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.channel.objects.UKMessage

class UKChannelServiceGetMessagesTypeToken : TypeToken<List<UKMessage?>?>()
