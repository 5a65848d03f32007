/*
 * Shows one survey question at a time inside a list row, for the first survey whose date window
 * and group match the current user and that the user has not finished. initFromObject stores the
 * row config, collapses the row, wires the skip and validate buttons and calls reloadData.
 * reloadData fetches and filters surveys, createFromSondage picks the next question position, and
 * createFromQuestion loads that question and builds one of four input layouts from its type code.
 * Validating sends the answer through sendQuestion, which records the user's position, saves and
 * calls reloadData, so the row moves to the next question or collapses.
 */
package com.lorvidex.eventlive.modules.sondage.viewholders

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomButton
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.sondage.objects.UKQuestion
import com.lorvidex.eventlive.modules.sondage.objects.UKReponse
import com.lorvidex.eventlive.modules.sondage.objects.UKSondage
import com.lorvidex.eventlive.modules.sondage.viewobjects.SondageHome
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict

import java.util.Date

/**
 * Binds a SondageHome item; the state in currentSondage, currentQuestion and _itemView is shared
 * between the build methods and the send methods.
 */
class SondageViewHolder(itemView: View) : CustomHolder<SondageHome>(itemView) {

    /**
     * Survey whose question is on screen; set by createFromSondage even when that survey is then
     * rejected.
     */
    private var currentSondage: UKSondage? = null
    /**
     * Set only inside the getByID callback, so the buttons act on the previous question until the
     * new one has loaded.
     */
    private var currentQuestion: UKQuestion? = null
    private var sondageHome: SondageHome? = null

    /**
     * Stays null until initFromObject runs; later lookups through it are skipped when it is null,
     * or throw where it is forced with !!.
     */
    private var _itemView: View? = null

    override fun initFromObject(obj: SondageHome, parentAdapter: CustomAdapter?) {
        sondageHome = obj
        // Start collapsed to zero height; only reloadData shows the row, once a question has been
        // found.
        hide(itemView)
        if (itemView.findViewById<ConstraintLayout>(R.id.main_layout) == null)
            Log.d("NULL", "IS NULLLLLLLL")
        else
            Log.d("NULL", "IS NOT NULLLLLLLL")
        // Must be set before reloadData, whose callbacks and createFromQuestion read _itemView.
        _itemView = itemView

        itemView.findViewById<CustomTextView>(R.id.title_txt).text = obj.config.titleValue ?: "Sondage"

        Log.d("SONDAGE", "SONDAGE ini")
        reloadData()

        itemView.findViewById<CustomButton>(R.id.skip_button).setOnClickListener {
            // Skipping stores the current question's index as the user's position without creating
            // a response. Example: questions [a, b, c] with b shown stores 1, so the reload shows
            // c.
            val index = currentSondage?.questions?.indexOf(currentQuestion!!.obj.id!!)
            currentSondage?.setUserQuestionNumber(UKUser.mainUser.id!!, index!!)
            currentSondage?.obj?.save {
                UKStats.sendStats("SONDAGE_PASSER", "", currentSondage?.obj?.id)
                reloadData()
            }
        }

        itemView.findViewById<CustomButton>(R.id.validate_question_button).setOnClickListener {
            Log.d("SONDAGE", "SONDAGE Question ${currentQuestion?.type} parsing ...")
            UKStats.sendStats("SONDAGE_VALIDATE", "", currentSondage?.obj?.id)
            // Type codes are "0" multiple, "1" single choice, "2" text and "3" rating; they must
            // match the codes in createFromQuestion.
            when (currentQuestion?.type) {
                "0" -> sendMultipleQuestion()
                "1" -> sendSimpleQuestion()
                "2"-> sendTextQuestion()
                "3" -> sendRatingQuestion()
                else -> Log.d("SONDAGE", "SONDAGE Question ${currentQuestion?.type} Not implemented")
            }
        }
    }

    /**
     * Shared submit path for every question type: create the response, then record it, then
     * advance.
     */
    private fun sendQuestion(values: List<String>) {
        // The position is taken before the asynchronous create, from the question that was on
        // screen.
        val index = currentSondage?.questions?.indexOf(currentQuestion!!.obj.id!!)

        UKReponse.create(UKUser.mainUser.id!!, values, currentQuestion!!.obj.id!!) { reponse ->
            val array = ArrayList(currentQuestion!!.reponses)
            array.add(reponse.obj.id!!)
            currentQuestion?.reponses = array
            currentSondage?.setUserQuestionNumber(UKUser.mainUser.id!!, index!!)
            // Save the question, then the survey, and reload only after both saves complete, so
            // the reload reads the updated position.
            currentQuestion?.obj?.save {
                currentSondage?.obj?.save {
                    reloadData()
                }
            }
        }
    }

    private fun sendRatingQuestion() {
        val rateBar = _itemView!!.findViewById<RatingBar>(R.id.rating_bar)
        // The rating is sent as its float text, for example 3.5 becomes "3.5". There is no
        // emptiness check, so an untouched bar sends "0.0".
        val values: List<String> = listOf(rateBar.rating.toString())
        sendQuestion(values)
    }

    fun sendTextQuestion() {
        val text = _itemView?.findViewById<EditText>(R.id.text_value)?.text.toString()
        _itemView?.findViewById<EditText>(R.id.text_value)?.clearFocus()
        // An empty answer only shows a toast; nothing is saved and the question stays on screen.
        if (text.isEmpty())
            Toast.makeText(_itemView!!.context, localizedStrict("SONDAGE_ERROR_VALIDATE", "Merci de rentrer une réponse"), Toast.LENGTH_SHORT).show()
        else {
            val values: List<String> = listOf(text)
            sendQuestion(values)
        }
    }

    /**
     * The bar is reset to 0 because the views are reused from the previous question.
     */
    fun createRatingQuestion(question: UKQuestion) {
         with(itemView) {
             findViewById<ConstraintLayout>(R.id.rating_layout).isVisible = true
             findViewById<ConstraintLayout>(R.id.rating_layout).setBackgroundColor(Color.TRANSPARENT)
             findViewById<TextView>(R.id.rating_title).text = "Note :"
             findViewById<RatingBar>(R.id.rating_bar).rating = 0f
         }
    }

    private fun sendSimpleQuestion() {
        // RadioGroup returns -1 when nothing is checked. Button ids are choice indices, so the id
        // indexes choix directly: for [x, y, z], the second button has id 1 and sends "y".
        val checkedId = _itemView?.findViewById<RadioGroup>(R.id.radio_group)?.checkedRadioButtonId
        if (checkedId == null || checkedId == -1)
            Toast.makeText(_itemView!!.context, localizedStrict("SONDAGE_ERROR_VALIDATE", "Merci de selectionner au moins une réponse"), Toast.LENGTH_SHORT).show()
        else {
            // If choix has no entry for that id, the method returns without sending anything.
            val value = currentQuestion?.choix?.get(checkedId) ?: return
            Log.d("ON A CHECKED", "SONDAGE${checkedId}- -- ${value}")
            val values: List<String> = listOf(value)
            sendQuestion(values)
        }
    }

    private fun sendMultipleQuestion() {
        itemView.apply {
            // Gather all children of the container, then keep only the CheckBoxes.
            val checks = mutableListOf<View>()
            for (i in 0 until findViewById<LinearLayout>(R.id.multiple_linear_layout).childCount) {
                checks.add(findViewById<LinearLayout>(R.id.multiple_linear_layout).getChildAt(i))
            }

            Log.d("SONDAGE", "SONDAGE SENDMULTUPLE")
            val finalList = mutableListOf<CheckBox>()
            for (check in checks) {
                if (check is CheckBox)
                    finalList.add(check)
            }

            Log.d("SONDAGE", "SONDAGE cooucou ${checks.size} --- ${finalList.size}")
            val values = mutableListOf<String>()
            for (check in finalList) {
                Log.d("SONDAGE", "SONDAGE ...${check.isChecked} ... ${check.id}")
                if (check.isChecked) {
                    Log.d("SONDAGE", "SONDAGE OOKOKOKOK")
                    // Each checkbox id is the index of its choice
                    val choix = currentQuestion?.choix?.get(check.id) ?: continue
                    values.add(choix)
                }
            }

            // If no box is checked, a toast is shown and no response is created.
            if (values.isEmpty()) {
                Log.d("SONDAGE", "SONDAGE SENDMULTUPLE EMPTYYY")
                Toast.makeText(context, localizedStrict("SONDAGE_ERROR_VALIDATE", "Merci de selectionner au moins une réponse"), Toast.LENGTH_SHORT).show()
            } else
                sendQuestion(values)
        }
    }

    fun createSimpleQuestion(question: UKQuestion) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.simple_layout).isVisible = true
            findViewById<ConstraintLayout>(R.id.simple_layout).setBackgroundColor(Color.TRANSPARENT)

            val values = question.choix
            var index = 0

            // Clear the selection and the old buttons before rebuilding, since the holder carries
            // the previous question's views.
            findViewById<RadioGroup>(R.id.radio_group).clearCheck()
            findViewById<RadioGroup>(R.id.radio_group).removeAllViews()

            for (value in values) {
                val btn = RadioButton(context)
                // The id is the choice's position, which sendSimpleQuestion reads back as an
                // index.
                btn.id = index
                index++
                btn.gravity = Gravity.RIGHT
                btn.layoutDirection = View.LAYOUT_DIRECTION_RTL
                btn.text = value
                findViewById<RadioGroup>(R.id.radio_group).addView(btn)
            }
        }
    }

    fun createMultipleQuestion(question: UKQuestion) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.multiple_layout).isVisible = true
            findViewById<ConstraintLayout>(R.id.multiple_layout).setBackgroundColor(Color.TRANSPARENT)

            val values = question.choix
            var index = 0

            findViewById<LinearLayout>(R.id.multiple_linear_layout).removeAllViews()

            for (value in values) {
                val chk = CheckBox(context)
                // The id is the choice's position, which sendMultipleQuestion uses to look up
                // choix.
                chk.id = index
                index++
                chk.gravity = Gravity.RIGHT
                chk.layoutDirection = View.LAYOUT_DIRECTION_RTL
                chk.text = value
                findViewById<LinearLayout>(R.id.multiple_linear_layout).addView(chk)
            }
        }
    }

    fun createTextQuestion(question: UKQuestion) {
        with(itemView) {
            findViewById<ConstraintLayout>(R.id.text_layout).setBackgroundColor(Color.TRANSPARENT)
            findViewById<ConstraintLayout>(R.id.text_layout).isVisible = true
            findViewById<ConstraintLayout>(R.id.text_layout).isVisible = true

            findViewById<EditText>(R.id.text_value).hint = localizedStrict("YOUR_RESPONSE", "Votre réponse")
            // Clear text left from the previous question; the focus calls that follow leave no
            // view in the text layout focused.
            findViewById<EditText>(R.id.text_value).text.clear()
            findViewById<EditText>(R.id.text_value).requestFocus()
            findViewById<ConstraintLayout>(R.id.text_layout).requestFocus()
            findViewById<ConstraintLayout>(R.id.text_layout).clearFocus()
            findViewById<EditText>(R.id.text_value).clearFocus()
        }
    }

    /**
     * Hide all four layouts first, so only the one matching the loaded type is visible. An unknown
     * type leaves all four hidden, with only the title set.
     */
    fun createFromQuestion(questionID: String) {
        _itemView?.findViewById<ConstraintLayout>(R.id.rating_layout)?.isVisible = false
        _itemView?.findViewById<ConstraintLayout>(R.id.simple_layout)?.isVisible = false
        _itemView?.findViewById<ConstraintLayout>(R.id.multiple_layout)?.isVisible = false
        _itemView?.findViewById<ConstraintLayout>(R.id.text_layout)?.isVisible = false
        UKQuestion.getByID(questionID) {
            currentQuestion = it
            _itemView?.findViewById<TextView>(R.id.titre_question)?.text = it.titre
            if (it.type == "3")
                createRatingQuestion(it)
            else if (it.type == "0")
                createMultipleQuestion(it)
            else if (it.type == "1")
                createSimpleQuestion(it)
            else if (it.type == "2")
                createTextQuestion(it)
        }
    }

    /**
     * The stored number is the last position handled, so the next question is at index + 1. With 3
     * questions: null shows questions[0], 1 shows questions[2], and 2 returns false because the
     * user is done. An empty list also returns false.
     */
    fun createFromSondage(sondage: UKSondage): Boolean {
        currentSondage = sondage
        val userId = UKUser.mainUser.id!!
        val index = sondage.getUserQuestionNumber(userId)

        if (index == null) {
            val question = sondage.questions.firstOrNull() ?: return false
            createFromQuestion(question)
        } else {
            if (index >= sondage.questions.size - 1)
                return false
            val question = sondage.questions[index + 1]
            createFromQuestion(question)
        }

        return true
    }

    /**
     * Without a user id the method returns at once and the row stays collapsed.
     */
    fun reloadData() {
        if (UKUser.mainUser.id == null)
            return
        val groups = sondageHome?.config?.groupFilter
        // The group list is joined and re-split. An empty filter passes null to getAll instead of
        // a list.
        val strGroup = groups?.joinToString(",") ?: ""
        val splitted = strGroup.split(",")
        val finalParse = if (splitted.isEmpty() || strGroup.isEmpty()) null else splitted

        UKSondage.getAll(finalParse) { results ->
            Log.d("COUCOUCUCUCUCU", "STAGEEEEEEEEEEE")

            var finalList: MutableList<UKSondage> = mutableListOf()
            for (obj in results) {
                // Keep a survey only if now lies strictly between its begin and end dates and
                // useringroup() is true.
                if (Date().compareTo(obj.getDateEnd()) < 0
                    && Date().compareTo(obj.getDateBegin()) > 0
                    && obj.useringroup())
                    finalList.add(obj)
            }

            var sondage: UKSondage? = null

            // The first survey for which createFromSondage succeeds is shown and the callback
            // returns; the others are only tested.
            for (obj in finalList) {
                Log.d("SONDAGE", "SONDAGE On test ${obj.titre}")
                sondage = obj

                if (createFromSondage(sondage)) {
                    Log.d("SONDAGE", "SONDAGE ${sondage.titre}EST OK !")
                    _itemView?.let { show(it) }
                    Log.d("NULL", "IS NULLLLLLLL VISIBLE 1")
                    return@getAll
                } else {
                    Log.d("SONDAGE", "SONDAGE Not ${sondage.titre} On passe au suivant")
                }
            }
            // No survey had a question left, so the row is collapsed again.
            _itemView?.let { hide(it) }
            _itemView?.layoutParams?.height = 0

        }
    }

    /**
     * Collapses the row by hiding its main parts and setting the height to 0; missing views are
     * skipped.
     */
    fun hide(itemView: View) {
        itemView.findViewById<ConstraintLayout>(R.id.main_layout)?.isVisible = false
        itemView.findViewById<CardView>(R.id.card_v)?.isVisible = false
        itemView.findViewById<CustomTextView>(R.id.title_txt)?.isVisible = false
        itemView.layoutParams?.height = 0
    }

    /**
     * Reverses hide, restoring WRAP_CONTENT so the row sizes to its content.
     */
    fun show(itemView: View) {
        itemView.findViewById<ConstraintLayout>(R.id.main_layout)?.isVisible = true
        itemView.findViewById<CardView>(R.id.card_v)?.isVisible = true
        itemView.findViewById<CustomTextView>(R.id.title_txt)?.isVisible = true
        itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
