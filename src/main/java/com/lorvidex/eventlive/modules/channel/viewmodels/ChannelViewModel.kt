/*
 * Loads one channel by its stored id, publishes it through data, then fills it in. The getById
 * callback starts two nested lookups: the other participant (skipped for type 1 channels) and the
 * message list, whose owners are fetched in one batch and matched back by id. Each nested callback
 * changes the same branch object and then calls update(data). If init has not run, refreshData
 * does nothing.
 */
package com.lorvidex.eventlive.modules.channel.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.utils.update

class ChannelViewModel: CustomViewModel<UKChannel>() {
    private var id: String? = null
    fun init(id: String) {
        this.id = id
    }

    override fun refreshData() {
        id?.let{
            UKChannelService.getById(it, { branch ->
                var userId: String? = null
                // Type 1 channels have no single other user to load
                if(branch?.type != 1) {
                    try {
                        // first throws when no participant differs from the main user; that case
                        // and a null id both land in the catch and give "".
                        userId = branch?.participants?.first { user -> user?.id != UKUser.mainUser.id }?.id
                        if(userId == null) throw NullPointerException()
                    }catch(e: Exception) {
                        userId = ""
                    }
                    UKUserService.getById(userId ?: "", {
                        branch?.otherUser = it
                        update(data)
                    })
                }
                UKChannelService.getMessages(it, null, {
                    branch?.messages = it
                    if(it != null) {
                        // Owner ids are collected in message order, and a missing ownerId becomes
                        // "".
                        val userIds: MutableList<String> = mutableListOf()
                        it.forEach {
                            userIds.add(it.ownerId ?: "")
                        }
                        UKUserService.getByIds(userIds, {
                            branch?.messages?.forEach {message ->
                                val owner: UKUser? = it?.find {user ->
                                    message.ownerId == user.id
                                }
                                // Each message gets the first returned user whose id equals its
                                // ownerId, or null if none matches.
                                message.owner = owner
                            }
                            update(data)
                        })
                    }
                    update(data)
                })
                // The nested callbacks change this same branch object.
                data.value = branch
            })
        }
    }
}
