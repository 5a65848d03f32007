/*
 * Shows a swipeable full-screen gallery of pictures, given a comma-joined list of picture ids and
 * a starting page. onCreate fetches the pictures asynchronously with UkPicture.getByIds, reverses
 * them and gives their URLs to the pager adapter. Each page change sets selectedPicture through
 * updateSelectedPage. The like and comment buttons act on that picture, and updatelike recolours
 * the like button for the current user. Callers open the screen with the companion start method,
 * which packs the extras that onCreate reads.
 */
package com.lorvidex.eventlive.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.PhotoWall.objects.UkPicture
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.ImageListAdapater
import com.lorvidex.eventlive.utils.ThemeColors
import com.lorvidex.eventlive.utils.comments.NotesDialogHelper
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.toast
import kotlinx.android.synthetic.main.activity_image_list.*
import org.jetbrains.anko.support.v4.onPageChangeListener

class ImageListActivity: AppCompatActivity() {
    private var position: Int = 0
    /**
     * Stays null until the fetch callback selects a page, so taps on like or comment before that
     * do nothing.
     */
    internal var selectedPicture: UkPicture? = null
    /**
     * Ids joined with commas as built by start, and split again in onCreate.
     */
    private var idsStr: String = ""

    private val imageListener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            toggleProgressBar(false)
            toast(localizedStrict("SAVE_INFORMATION_ERROR","Erreur de connexion")).show()
            Log.d("image", "loading $e")
            return false
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            toggleProgressBar(false)
            return false
        }
    }

    /**
     * Holds the fetched pictures in reversed order, so a pager index and position index into this
     * list directly.
     */
    private var pictures: List<UkPicture> = listOf()

    private fun toggleProgressBar(disable: Boolean) {
        val shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        outState?.putString("idsStr", idsStr)
        outState?.putInt("position", position)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    fun onclickComponents(view: View) {
        Log.d("Library", view.id.toString())
        onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extra takes priority, and saved state is read only when the extras are
        // absent.
        idsStr = intent.extras?.getString("idsStr") ?: savedInstanceState?.getString("idsStr") ?: ""
        position = intent.extras?.getInt("position") ?: savedInstanceState?.getInt("position") ?: 0
        val theme = ThemeColors(this)

        // The configured theme colour is applied only on first creation and is not reapplied when
        // the activity is recreated from saved state.
        if (savedInstanceState == null) {
            UKConfig.config.mainColor?.let {
                ThemeColors.setNewThemeColor(this, it)
            }
        }


        setContentView(R.layout.activity_image_list)
        toggleProgressBar(true)
        viewPagerFullScreen.onPageChangeListener {
            onPageSelected {
                Log.d("PAGE", "Selected page $it")
                updateSelectedPage(it)
            }
        }
        // For example, "a,b,c" gives ["a","b","c"], and an empty idsStr gives a single empty id
        // [""].
        val ids = idsStr.split(",")
        UkPicture.getByIds(ids) {
            try {
                // Page 0 shows the last picture that getByIds returned.
                pictures = it.reversed()
                val images = ArrayList(pictures.map {
                    it.url
                })
                viewPagerFullScreen.adapter = ImageListAdapater(this, images)
                viewPagerFullScreen.setCurrentItem(position, true)
                indicatorScreen.setViewPager(viewPagerFullScreen)
                // Selects the starting picture and sets the like colour for it without waiting for
                // a swipe.
                updateSelectedPage(position)
            } catch (e: Exception) {
                Log.e("ImageListActivity", "Unable to display pictures", e)
                toast(localizedStrict("SAVE_INFORMATION_ERROR","Erreur de connexion")).show()

            }
        }

        commentaire_button.setOnClickListener {
            // The dialog opens only when the picture has a like list, and the size of that list is
            // passed in as the notes count.
            selectedPicture?.let { pic ->
                selectedPicture?.like?.let { likes ->
                    val notes = likes.size
                    val helper = NotesDialogHelper(this)
                    helper.initWithObjectId(notes, pic.obj.id ?: "", this)
                    helper.create().show()
                }

            }
        }
        like_button.setOnClickListener {
            selectedPicture?.let {
                // Signed out (no id, or the anonymous user's empty one), a tap does nothing.
                val id = UKUser.mainUser.id?.takeIf { it.isNotEmpty() } ?: return@setOnClickListener
                // The like toggles the user's id: with like [u1, u2], a tap by u1 leaves [u2], and
                // a tap by u3 gives [u1, u2, u3].
                var isLiked = it.like.indexOf(id) != -1
                val likes = ArrayList(it.like)
                if (isLiked) {
                    likes.remove(id)
                } else {
                    likes.add(id)
                }
                it.like = likes.toList()
                // The list is changed locally first, and the button colour is refreshed only in
                // the save callback.
                it.obj.save {
                    updatelike()
                }
            }
        }

        UKConfig.config.photowall?.let {
            if (!it.canShowLike()) {
                like_button.visibility = View.GONE
            }
        }

        UKConfig.config.photowall?.let {
            if (!it.canShowComment()) {
                commentaire_button.visibility = View.GONE
            }
        }
        }

    fun updateSelectedPage(index: Int) {
        // An index past the loaded pictures keeps the previous selection, but the like colour is
        // still refreshed.
        if (index < pictures.size) {
            selectedPicture = pictures.get(index) ?: return
        }
        updatelike()
    }

    fun updatelike() {
        selectedPicture?.let {
            // The button is blue when the user's id is in the picture's like list and white
            // otherwise. Nothing changes when there is no user id.
            val id = UKUser.mainUser.id ?: return@let
            val isLiked = it.like.indexOf(id) != -1
            if (isLiked) {
                like_button.setTextColor(Color.BLUE)
            } else {
                like_button.setTextColor(Color.WHITE)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, ids: List<String>, position: Int) {
            context.startActivity(
                    Intent(context, ImageListActivity::class.java)
                            .putExtra("idsStr", ids.joinToString(","))
                            .putExtra("position", position)
            )
        }
    }
}
