/*
 * Supplies Gson the String Type that DeleteChannelCallback parses bodies into.
 */
package com.lorvidex.eventlive.modules.channel.services

import com.google.gson.reflect.TypeToken

class DeleteChannelResponseType: TypeToken<String>() {}
