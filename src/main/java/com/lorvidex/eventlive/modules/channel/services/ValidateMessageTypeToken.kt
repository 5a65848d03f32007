/*
 * Gson type token under which ValidateMessageCallback parses its response as a UKMessage.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.modules.channel.objects.UKMessage

class ValidateMessageTypeToken : TypeToken<UKMessage>()
