/*
 * Loads the public channels into data, then fetches each channel's messages and their owners,
 * attaching both to the channel objects and re-emitting data after each step.
 */
package com.lorvidex.eventlive.modules.channel.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.utils.update

class PublicChannelsViewModel : CustomViewModel<List<UKChannel>?>() {
    override fun refreshData() {
        UKChannelService.getPublic({
            it?.forEach {
                // A channel without an id is queried with an empty string.
                UKChannelService.getMessages(it.id ?: "", onResponse = { messages ->
                    it.messages = messages
                    if (messages != null) {
                        // Resolve the owner of each message from its owner id
                        UKUserService.getByIds(messages.map { it.ownerId ?: "" }, { users ->
                            it.messages?.forEach {
                                it.owner = users?.firstOrNull { user -> user.id == it.ownerId }
                            }
                            // Re-emits after owners are attached; the update below fires earlier,
                            // once only messages are set.
                            data.update()
                        })
                    }
                    data.update()
                })
            }
            // Set after the message requests are issued; their callbacks change these same channel
            // objects and call update to notify.
            data.value = it
        })
    }
}
