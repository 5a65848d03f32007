/*
 * Gson type token under which SendMessageCallback parses its response as a UKChannel.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.channel.objects.UKChannel

class SendMessageTypeToken : TypeToken<UKChannel>()
