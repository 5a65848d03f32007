/*
 * Builds a single home-screen card for one configured item, choosing the kind of item by the
 * config's type string. Each branch wraps a loader lambda in SingleViewObject; the lambda looks
 * the item up by the configured id and passes a card view object to the callback it receives. Most
 * cards carry a click listener that opens the item's detail screen. Unrecognised types produce no
 * home item, and the module provides no tab and does nothing on main navigation.
 */
package com.lorvidex.eventlive.modules.singleobjects

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.HomeItem
import com.lorvidex.eventlive.modules.TabBarItem
import com.lorvidex.eventlive.modules.UKModule
import com.lorvidex.eventlive.modules.ObjectCustom.fragments.ObjectCustomFragment
import com.lorvidex.eventlive.modules.ObjectCustom.viewobjects.ObjectCustomCard
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import com.lorvidex.eventlive.modules.articles.viewobjects.UKArticleThumbnail
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.channel.viewobjects.ItemChannelCard
import com.lorvidex.eventlive.modules.event.fragments.EventDetailFragment
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.event.viewobjects.UkEventThumbnail
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.ObjectCustom
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.bundleOf
import com.lorvidex.eventlive.viewobjects.SingleViewObject

class SingleObjectModule(config: UKConfig.Companion.Module): UKModule(config) {

    override fun newHomeItem(): HomeItem? {
        // A missing id or object_type is passed to the lookups as an empty string instead of
        // skipping the lookup.
        return when (config.type) {
            "ARTICLE_DETAIL" -> {
                // Unlike the channel, user and object branches, the lookup result is passed on
                // without a null check.
                HomeItem(this, SingleViewObject(config.titleValue ?: "") { callback ->
                    UKArticle.getById(config.id ?: "") { obj ->
                        callback(UKArticleThumbnail(obj, View.OnClickListener {
                            // The destination receives the configured id, not an id read from the
                            // loaded article.
                            it.findNavController().navigate(R.id.action_global_articleDetailFragment, bundleOf("articleId" to config.id))
                        }))
                    }
                })
            }
            "CHANNEL" -> {
                HomeItem(this, SingleViewObject(config.titleValue ?: "") { callback ->
                    UKChannelService.getById(config.id ?: "") { channel ->
                        channel?.let {
                            // When the lookup yields null, the callback is never called, so no
                            // card is delivered.
                            callback(ItemChannelCard(channel, "public"))
                        }
                    }
                })
            }
            "EVENT_DETAIL" -> {
                HomeItem(this, SingleViewObject(config.titleValue ?: "") { callback ->
                    UKEvent.getById(config.id ?: "") { obj ->
                        callback(UkEventThumbnail(obj, View.OnClickListener {
                            // Navigation goes through the fragment's own navigate helper, using
                            // the configured id or an empty string.
                            EventDetailFragment.navigate(it.findNavController(), config.id ?: "")
                        }))
                    }
                })
            }
            "USER" -> {
                HomeItem(this, SingleViewObject(config.titleValue ?: "") { callback ->
                    UKUserService.getById(config.id ?: "") { user ->
                        user?.let {
                            callback(UserCard(user))
                        }
                    }
                })
            }
            "OBJECT" -> {
                HomeItem(this, SingleViewObject(config.titleValue ?: "") { callback ->
                    UKObjectService.getById(config.object_type ?: "", config.id ?: "") { obj ->
                        obj?.let {
                            // The display config is looked up by object_type; when none matches, a
                            // default UKConfig.CustomObject is used.
                            callback(ObjectCustomCard(ObjectCustom(
                                config = UKConfig.config.getConfig(config.object_type ?: "") ?: UKConfig.CustomObject(), obj = obj
                            ), config.id, config.object_type, listener = View.OnClickListener {
                                // Unlike the event branch, this uses the loaded object's id and
                                // type rather than the configured ones.
                                ObjectCustomFragment.navigate(it.findNavController(), id = obj.id ?: "", type = obj.type ?: "")
                            }))
                        }
                    }
                })
            }
            else -> null
        }
    }

    /**
     * Left empty, so a main-navigation request from a view does nothing for this module.
     */
    override fun navigateToMain(view: View) {

    }

    /**
     * Left empty, so main navigation through a NavController does nothing either.
     */
    override fun navigateToMainFromNav(nav: NavController) {

    }

    /**
     * Returning null means this module adds no tab bar entry.
     */
    override fun newTabItem(): TabBarItem? {
        return null
    }
}
