/*
 * Binds one idea row: static fields come from the idea, then live like, dislike and comment counts
 * are fetched asynchronously, and like, dislike and comment buttons are wired. initFromObject
 * clears the remembered vote, records the bound idea and calls reloadData. reloadData resets both
 * icons, refetches responses and comments, and marks the current user's vote. updateLike reads the
 * userResponse found by that reload to decide whether to delete, flip or create a vote, then
 * reloads. Callbacks compare boundIdea by identity, so a recycled row ignores answers for the idea
 * it showed before.
 */
package com.lorvidex.eventlive.modules.ideabox.viewholders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.modules.event.objects.UKEvent
import com.lorvidex.eventlive.modules.ideabox.objects.UKIdeaBox
import com.lorvidex.eventlive.modules.ideabox.objects.UKResponseIdeaBox
import com.lorvidex.eventlive.modules.ideabox.viewobjects.IdeaViewObjects
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKComment
import com.lorvidex.eventlive.utils.comments.NotesDialogHelper
import com.lorvidex.eventlive.utils.localizedParam
import com.lorvidex.eventlive.utils.localizedStrict

class IdeaViewHolder(itemView: View) : CustomHolder<IdeaViewObjects>(itemView) {
    private var response = listOf<UKResponseIdeaBox>()
    private var nbrLike = 0
    /**
     * The main user's vote on the bound idea, found during the last reload; null means no vote is
     * known, so a tap creates one.
     */
    private var userResponse: UKResponseIdeaBox? = null
    /**
     * Identity token that the fetch callbacks in reloadData check before touching the views.
     */
    private var boundIdea: UKIdeaBox? = null

    override fun initFromObject(obj: IdeaViewObjects, parentAdapter: CustomAdapter?) {
        val idea = obj.idea

        itemView.findViewById<TextView>(R.id.title_text).text = idea.title
        itemView.findViewById<TextView>(R.id.description_text).text = idea.descript
        // Initial counts from the idea itself; reloadData overwrites both once the responses
        // arrive.
        itemView.findViewById<TextView>(R.id.nbr_dislike).text = idea.minus.toString()
        itemView.findViewById<TextView>(R.id.nbr_like).text = idea.plus.toString()

        itemView.findViewById<TextView>(R.id.date_text).text = UKEvent.newFormat(idea.getDateISO())

        // Cleared before reloading so a vote remembered from the previous idea cannot be flipped
        // or deleted from this row.
        userResponse = null
        boundIdea = idea
        reloadData(itemView, idea)

        itemView.findViewById<Button>(R.id.button_like).setOnClickListener{
            updateLike(1, idea, itemView)
        }

        itemView.findViewById<Button>(R.id.button_dislike).setOnClickListener{
            updateLike(-1, idea, itemView)
        }


        itemView.findViewById<Button>(R.id.button_commentaire).setOnClickListener {
            val parentContext = itemView.context
            val objId = idea.obj.id ?: ""
            val noteDialog = NotesDialogHelper(parentContext)
            noteDialog.initWithObjectId(-1, objId, parentContext)

            noteDialog.create().show()

        }
    }

    /**
     * value is 1 for like and -1 for dislike. Tapping the choice already stored, such as like when
     * the stored response is 1, deletes the vote. The other choice flips it. With no known vote, a
     * new response is created for the main user. Each path reloads only after its server call
     * completes.
     */
    fun updateLike(value: Int, idea: UKIdeaBox, itemView: View) {
        val current = userResponse
        if (current != null) {

            if (current.getResponse() == value) {
                // já deu like então vamos excluir
                current.obj.delete {
                    userResponse = null
                     reloadData(itemView, idea)
                }
            }
            else {
                // inverte e salva
                current.setResponse(value)

                current.obj.save{
                    reloadData(itemView, idea)
                }
            }

        } else {
                // só criar e salvar
                UKResponseIdeaBox.create(value, idea.obj.id ?: "", UKUser.mainUser?.id ?: "") {
                    reloadData(itemView, idea)
                }
        }

    }

    fun reloadData(itemView: View, idea: UKIdeaBox) {
        // Both icons are reset first; only a matching response in the fetch result turns one
        // active.
        itemView.findViewById<ImageView>(R.id.like_image).setImageResource(R.drawable.idealike)
        itemView.findViewById<ImageView>(R.id.dislike_image).setImageResource(R.drawable.ideadislike)


        UKResponseIdeaBox.getAll(idea.obj.id ?: "") {
            // A late answer for an idea that this row no longer shows is dropped.
            if (boundIdea !== idea) return@getAll
            response = it

            var likeCount = 0
            var dislikeCount = 0

            // Any response that is not positive counts as a dislike, so 0 lands there too.
            for (item in response) {
                if (item.getResponse() > 0) {
                    likeCount++
                } else {
                    dislikeCount++
                }

                // The elvis binds tighter than ==, so this compares against the main user's id, or
                // against an empty string when there is no main user.
                if (item.getUser() == UKUser.mainUser?.id ?: "") {
                    userResponse = item

                    if (item.getResponse() > 0) {
                        itemView.findViewById<ImageView>(R.id.like_image)
                            .setImageResource(R.drawable.idealikeactive)
                    } else {
                        itemView.findViewById<ImageView>(R.id.dislike_image)
                            .setImageResource(R.drawable.ideadislikeactive)
                    }
                }
            }

            nbrLike = likeCount

            itemView.findViewById<TextView>(R.id.nbr_like).text = likeCount.toString()
            itemView.findViewById<TextView>(R.id.nbr_dislike).text = dislikeCount.toString()

        }

        UKComment.getAll(idea.obj.id ?: "") {
            if (boundIdea !== idea) return@getAll
            // With 0 comments the button shows the no-comment text, with 1 the singular text, and
            // with 3 COUNT is filled in, giving "3 commentaires" in the fallback.
            when {
                it.isEmpty() -> {
                    itemView.findViewById<Button>(R.id.button_commentaire)?.text =
                        localizedStrict("NO_COMMENTAIRE", "Aucun commentaire")
                }
                it.size == 1 -> {
                    itemView.findViewById<Button>(R.id.button_commentaire)?.text =
                        localizedStrict("ONE_COMMENTAIRE", "1 commentaire")
                }
                else -> {
                    itemView.findViewById<Button>(R.id.button_commentaire)?.text =
                        localizedParam("NBR_COMMENTAIRE", mapOf("COUNT" to it.size.toString()), "{{COUNT}} commentaires")
                }
            }
        }
    }

}
