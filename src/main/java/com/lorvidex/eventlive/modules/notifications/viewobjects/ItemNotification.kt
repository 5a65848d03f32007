/*
 * Shows, in a home list row, the content of the main user's first notification, or a localized
 * empty message. On each bind the holder finds a lifecycle owner from the view's context, gets the
 * NotificationsViewModel scoped to it, sets the main user's id and observes its live data,
 * replacing any observer left by an earlier bind.
 */
package com.lorvidex.eventlive.modules.notifications.viewobjects

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.modules.notifications.viewmodels.NotificationsViewModel
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.utils.getActivity
import com.lorvidex.eventlive.utils.getFragment
import com.lorvidex.eventlive.utils.localizedStrict
import java.util.NoSuchElementException

class ItemNotification(val onClick: View.OnClickListener = View.OnClickListener {  }): CustomViewObject {

    // -------------------------------------------------------------------------------------------
    // MARK: - Holder
    // -------------------------------------------------------------------------------------------

    class ItemNotificationHolder(itemView: View) : CustomHolder<ItemNotification>(itemView) {

        /**
         * Undoes the last registration; null before the first bind.
         */
        private var unbindObserver: (() -> Unit)? = null

        private fun <T> bindObserver(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
            // Removing the old observer first keeps a recycled holder from being updated by two
            // subscriptions.
            unbindObserver?.invoke()
            liveData.observe(owner, observer)
            unbindObserver = { liveData.removeObserver(observer) }
        }

        override fun initFromObject(obj: ItemNotification, parentAdapter: CustomAdapter?) {
            // A fragment is preferred over the activity; when neither is found, nothing is
            // observed and only the click listener is set.
            val lifeCycleOwner = (itemView.context.getFragment() ?: itemView.context.getActivity()) as LifecycleOwner?

            if (lifeCycleOwner != null) {
                // The view model is shared per owner, so every row under the same fragment or
                // activity reads one list.
                val vm = ViewModelProvider(lifeCycleOwner as ViewModelStoreOwner).get(NotificationsViewModel::class.java)
                vm.init(UKUser.mainUser.id ?: "")
                bindObserver(vm.getLiveData(), lifeCycleOwner, Observer { notifications ->
                    try {
                        // first() throws on an empty list, which is handled below; a null content
                        // gets the same fallback text.
                        itemView.findViewById<CustomTextView>(R.id.text_view).text = notifications.first().content
                                ?: "NOTIFICATION_EMPTY".localizedStrict("Pas de notifications")
                    } catch (e: NoSuchElementException) {
                        itemView.findViewById<CustomTextView>(R.id.text_view).text = "NOTIFICATION_EMPTY".localizedStrict("Pas de notifications")
                    }
                })
            }

            itemView.setOnClickListener(obj.onClick)
        }
    }

    // -------------------------------------------------------------------------------------------
    // MARK: - Overriden
    // -------------------------------------------------------------------------------------------

    override fun getLayout() = R.layout.home_notif

    override fun getHolder(itemView: View) = ItemNotificationHolder(itemView)
}
