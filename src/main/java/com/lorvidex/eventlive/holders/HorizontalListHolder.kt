/*
 * Binds a titled horizontal list row whose items come either straight from obj.objects or from a
 * view model's LiveData. initFromObject first drops any observation left by an earlier bind of
 * this reused holder. It then sets the title, the tint and the voir_plus visibility, and fills the
 * inner CustomRecyclerView. In the view-model path, the observer re-applies the same visibility
 * rules and rebuilds the list through obj.creator whenever the data changes.
 */
package com.lorvidex.eventlive.holders

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.utils.getActivity
import com.lorvidex.eventlive.utils.getFragment
import com.lorvidex.eventlive.viewobjects.HorizontalList

class HorizontalListHolder<T>(itemView: View): CustomHolder<HorizontalList<T>>(itemView) {

    /**
     * The LiveData and Observer registered by the latest bind, kept so the next bind can remove
     * them before observing again.
     */
    private var liveData: LiveData<*>? = null
    private var observer: Observer<Any?>? = null

    @Suppress("UNCHECKED_CAST")
    override fun initFromObject(obj: HorizontalList<T>, parentAdapter: CustomAdapter?) {
        observer?.let { liveData?.removeObserver(it) }
        observer = null
        liveData = null
        itemView.findViewById<CustomRecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        itemView.findViewById<CustomTextView>(R.id.title_txt).text = obj.title
        itemView.findViewById<ImageView>(R.id.voir_plus_icon).setColorFilter(obj.color)
        itemView.findViewById<CustomTextView>(R.id.voir_plus_text).setTextColor(obj.color)
        // The voir_plus pair is shown when objects is null or has any size other than one, such as
        // 0 or 3 items, and is hidden for exactly one item; the checks below can still hide it.
        if (obj.objects?.size != 1) {
            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.VISIBLE
            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.GONE
            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.GONE
        }

        if (obj.title.isEmpty()) {
            itemView.findViewById<CustomTextView>(R.id.title_txt).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.GONE
            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.GONE
        }
        if (!obj.showMoreTitle) {
            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.GONE
            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.GONE
        }
        // Without a view model, a null objects list leaves the inner list as the previous bind
        // left it.
        if (obj.viewModel == null) obj.objects?.let {
            itemView.findViewById<CustomRecyclerView>(R.id.recycler_view).setViewObjects(it)
        } else {
            ((itemView.context.getFragment() ?: itemView.context.getActivity()) as LifecycleOwner?)?.let {owner ->
                val provider = ViewModelProviders.of(owner as FragmentActivity)
                val model = provider.get(obj.viewModel as Class<CustomViewModel<*>>)
                model.setGroupFilter(obj.groupFilter)
                model.setModuleConfig(obj.module)
                model.setContextList(itemView.context)
                obj.callback?.let {cb -> cb(model)}
                (if (obj.key == null) model.getLiveData()
                else model.getLiveData(obj.key!!)).also { liveData = it }.observe(owner, Observer<Any?> {
                    // Updates are applied only when obj.creator and the emitted value are both
                    // non-null; a null value leaves the list and the voir_plus pair unchanged.
                    val creator = obj.creator
                    if (creator != null && it != null) {
                        // The pair is shown again here regardless of item count, then hidden by
                        // the same empty-title and showMoreTitle rules as above.
                        itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.VISIBLE
                        itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.VISIBLE
                        if (obj.title.isEmpty()) {
                            itemView.findViewById<CustomTextView>(R.id.title_txt).visibility = View.GONE
                            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.GONE
                            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.GONE
                        }
                        if (!obj.showMoreTitle) {
                            itemView.findViewById<ImageView>(R.id.voir_plus_icon).visibility = View.GONE
                            itemView.findViewById<CustomTextView>(R.id.voir_plus_text).visibility = View.GONE
                        }
                        // The list is filled on the UI thread through the activity; if no activity
                        // is found, the update is dropped.
                        itemView.context.getActivity()?.runOnUiThread {
                            itemView.findViewById<CustomRecyclerView>(R.id.recycler_view).setViewObjects(creator.invoke(it as T) as List<CustomViewObject>)
                        }
                    }
                }.also { observer = it })
            }
        }
        obj.listener?.let { itemView.setOnClickListener(it) }
    }
}
