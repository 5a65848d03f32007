/*
 * Loads every channel that includes a given participant, publishes the list through data, then
 * completes each channel with its other participant and its messages. A channel whose message list
 * is empty is deleted through the service and dropped from data. Message owners are fetched in one
 * batch per channel and matched back by ownerId. init must be called before refreshData.
 */
package com.lorvidex.eventlive.modules.channel.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.utils.update

class PrivateChannelsViewModel: CustomViewModel<List<UKChannel>>() {
    /**
     * Reading this before init throws UninitializedPropertyAccessException, so refreshData fails
     * if init has not run.
     */
    private lateinit var userId: String
    fun init(id: String) {
        userId = id
    }

    override fun refreshData() {
        UKChannelService.getWithParticipantId(userId, {branches ->
            branches?.forEach { branch ->
                var userId: String? = null
                try {
                    // This local userId shadows the field. If no participant differs from the main
                    // user, or the match has a null id, the catch sets it to "", so the !! below
                    // cannot fail.
                    userId = branch.participants?.first { user -> user?.id != UKUser.mainUser.id }?.id
                    if(userId == null) throw NullPointerException()
                }catch(e: Exception) {
                    userId = ""
                }
                UKUserService.getById(userId!!, {
                    branch.otherUser = it
                    update(data)
                })
                UKChannelService.getMessages(branch.id ?: "", null, {
                    branch.messages = it
                    // Channels without messages are removed
                    if(it.isEmpty()) {
                        UKChannelService.deleteChannel(branch.id ?: "", {
                            // The filter compares references (!==), so only this exact channel
                            // object is dropped, even if another channel has equal contents.
                            data.value = data.value?.filter { channel -> channel !== branch }
                        })
                    }else {
                        val userIds: MutableList<String> = mutableListOf()
                        it.forEach {
                            userIds.add(it.ownerId ?: "")
                        }
                        UKUserService.getByIds(userIds, {
                            branch.messages?.forEach {message ->
                                val owner: UKUser? = it?.find {user ->
                                    message.ownerId == user.id
                                }
                                // A message whose ownerId matches no returned user gets a null
                                // owner.
                                message.owner = owner
                            }
                            update(data)
                        })
                        update(data)
                    }

                })
            }
            // The list holds the same channel objects that the callbacks above change and filter.
            data.value = branches
        })
    }
}
