/*
 * Shows photo-wall pictures in a three-column grid, either the general list or the list for one
 * event, and offers an upload button to users who are allowed to use it. onActivityCreated reads
 * the title and event id, picks the general or the event view model, and observes its live data so
 * that every update rebuilds the thumbnails through updateUi. After an upload, the create callback
 * calls reload, which asks the view model to refresh. A module image is fetched with Glide and
 * kept as the watermark that getWatermark returns.
 */
package com.lorvidex.eventlive.modules.PhotoWall.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.ImageListActivity
import com.lorvidex.eventlive.customs.CustomRecyclerView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.fragments.PictureChooserFragment
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.PhotoWall.viewmodels.UkPicturesEventViewModel
import com.lorvidex.eventlive.modules.PhotoWall.viewmodels.UkPicturesViewModel
import com.lorvidex.eventlive.modules.PhotoWall.viewobjects.UkPictureThumbnail
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.bundleOf

class UkPictureListFragment: PictureChooserFragment() {

    /**
     * Stays null until the Glide request in onActivityCreated succeeds, so getWatermark returns
     * null before that or when loading fails.
     */
    private var _watermark: Bitmap? = null

    override fun getWatermark(): Bitmap? = _watermark

    /**
     * Set in onActivityCreated to either the general model or the event model; reload and
     * navigateToPicturePage throw if they are called before that.
     */
    private lateinit var viewModel: UkPicturesViewModel
    private lateinit var eventId: String
    private lateinit var title: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_uk_picture_list, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On first creation the values come from the navigation arguments; after recreation they
        // come from the bundle written in onSaveInstanceState, and a missing key becomes an empty
        // string.
        title = if (savedInstanceState == null) UkPictureListFragmentArgs.fromBundle(
            arguments
        ).title else savedInstanceState.getString("title") ?: ""
        eventId = if (savedInstanceState == null) UkPictureListFragmentArgs.fromBundle(
            arguments
        ).eventId else savedInstanceState.getString("eventId") ?: ""

        this.requireView().findViewById<CustomTextView>(R.id.title_text).text = title

        // A blank id such as "  " selects the general list; observing with viewLifecycleOwner ties
        // the observer to the fragment's view rather than the fragment.
        if (eventId.trim().isEmpty()) {
            val model = ViewModelProviders.of(this).get(UkPicturesViewModel::class.java)
            model.getLiveData().observe(viewLifecycleOwner, Observer{
                updateUi(it)
            })

            viewModel = model
        } else {
            val model = ViewModelProviders.of(this).get(UkPicturesEventViewModel::class.java)
            // The event id is handed to the model before its live data is observed.
            model.init(eventId)
            model.getLiveData().observe(viewLifecycleOwner, Observer{
                updateUi(it)
            })

            viewModel = model
        }

        val ukConfig = UKConfig.config

        // Hidden first, so it appears only when one of the checks below calls show.
        this.requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).hide()

        // Uploading is offered when the module has no admin group, an empty one, or the user is in it
        ukConfig.getModule("PHOTOWALL")?.let { module ->
            if (module.adminGroup == null) {
                this.requireView()
                    .findViewById<FloatingActionButton>(R.id.floatingActionButton).show()
            }
            module.adminGroup?.let { group ->
                if (group.size == 0) {
                    this.requireView()
                        .findViewById<FloatingActionButton>(R.id.floatingActionButton).show()
                }

                val groups = UKUser.getMainUser().groups

                // An empty user group list skips the membership test, so the button stays hidden
                // unless the admin group itself is empty.
                if (groups.size > 0) {
                    if (group.hasOneOf(groups)) {
                        this.requireView()
                            .findViewById<FloatingActionButton>(R.id.floatingActionButton).show()
                    }
                }
            }
        }

        // The picked image's URI string and the main user's id (empty if null) go to
        // UkPicture.create, whose callback reloads the list.
        this.requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).setOnClickListener {
            sendPicture { _, uri ->
                UkPicture.create(uri.toString(), UKUser.getMainUser().id ?: "") { _ ->
                    this.reload()
                }
            }
        }

        // With no module or image the load gets an empty string; submit() has no view target, so
        // the bitmap only reaches the listener below.
        Glide.with(this).asBitmap().load(UKConfig.config.getModule("PHOTOWALL")?.image ?: "").addListener(object: RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves the failure to Glide's normal handling, and the watermark
                // stays null.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let {
                    this@UkPictureListFragment._watermark = it
                }

                // Returning true tells Glide the resource was consumed here.
                return true
            }

        }).submit()
    }

    fun reload() {
        viewModel.refreshData()
    }

    private fun updateUi(data: List<UkPicture>?) {
        // Null data leaves the grid's current contents unchanged; each thumbnail passes the
        // clicked view together with its own picture.
        val viewObjectArray = data?.map { picture ->
            UkPictureThumbnail(picture) {
                this.navigateToPicturePage(it, picture)
            }
        }

        // Runs on every update, even when data is null.
        this.requireView().findViewById<CustomRecyclerView>(R.id.item_view).setColumns(3)

        viewObjectArray?.let {
            this.requireView().findViewById<CustomRecyclerView>(R.id.item_view).setViewObjects(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onActivityCreated.
        outState.putString("title", title)
        outState.putString("eventId", eventId)

        super.onSaveInstanceState(outState)
    }

    fun navigateToPicturePage(view: View, picture: UkPicture) {
        UKStats.sendStats("SHOW_PAGE", "photo_wall_detail", picture.obj.id)
        if (viewModel.getLiveData().value != null) {
            // Pictures without ids are dropped, so the index counts only pictures that have ids:
            // with ids [a, null, b], tapping b gives [a, b] and index 1. A tapped picture without
            // an id gives -1 and opens nothing, though the stats call has already been sent.
            val pictureIds = viewModel.getLiveData().value!!.map { it.obj.id }.filterNotNull()
            val index = pictureIds.indexOfFirst { it == picture.obj.id }

            if (index != -1) {
                ImageListActivity.start(view.context, pictureIds, index)
            }
        }
    }

    companion object {
        @JvmStatic
        fun navigate(controller: NavController, title: String) {
            controller.navigate(
                R.id.action_global_ukPictureListFragment,
                bundleOf(
                    "title" to title
                )
            )
        }

        /**
         * The added eventId argument makes the fragment choose the event view model.
         */
        @JvmStatic
        fun navigateToEvent(controller: NavController, title: String, eventId: String) {
            controller.navigate(
                R.id.action_global_ukPictureListFragment,
                bundleOf(
                    "title" to title,
                    "eventId" to eventId
                )
            )
        }

        @JvmStatic
        fun <T: ViewModel> navigate(controller: NavController, title: String, viewModel: Class<T>, creator: (List<Any>) -> List<CustomViewObject>, callback: ((CustomViewModel<*>) -> Unit)? = null) {
            controller.navigate(
                R.id.action_global_ukPictureListFragment,
                bundleOf(
                    "title" to title
                )
            )
        }
    }
}
