/*
 * Lets a user view and edit up to five keywords for one user. onCreate restores userId and title
 * from saved state or navigation arguments. onActivityCreated then builds the screen and binds a
 * UserViewModel for that user, so each user it emits redraws the tag list through updateUi. Adding
 * a keyword looks for an exact match and creates the keyword when none is found; removing one
 * drops it from a copy of the list. Both then go through updateUserKeywords, which sends the whole
 * id list to the server and refreshes the view model. The keywords list is shared state that add,
 * remove and every user update replace.
 */
package com.lorvidex.eventlive.modules.keywords.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.google.android.material.appbar.AppBarLayout
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAutoCompleteTextView
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.modules.keywords.viewobjects.ItemKeyword
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.modules.user.viewmodels.UserViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKKeyword
import com.lorvidex.eventlive.services.UKObjectService
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.viewobjects.TagLayout
import org.json.JSONObject

class KeywordsFragment : Fragment() {
    lateinit var viewModel: UserViewModel
    lateinit var userId: String
    lateinit var title: String

    /**
     * Working list of the user's keywords. It is always replaced with a new list, never changed in
     * place, and its size enforces the five-keyword limit.
     */
    var keywords: List<UKKeyword> = emptyList()
    private lateinit var arrayAdapter: ArrayAdapter<String>


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_keywords, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // A saved value wins; a missing key falls back to the navigation argument, so both
            // lateinit fields are set before onActivityCreated reads them.
            userId = savedInstanceState.getString("userId")?: KeywordsFragmentArgs.fromBundle(arguments).userId
            title = savedInstanceState.getString("title")?: KeywordsFragmentArgs.fromBundle(arguments).title
        } ?: run {
            userId = KeywordsFragmentArgs.fromBundle(arguments).userId
            title = KeywordsFragmentArgs.fromBundle(arguments).title
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with (outState) {
            putString("userId", userId)
            putString("title", title)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<CustomTextView>(R.id.title_text).text = this.title
        requireView().findViewById<AppBarLayout>(R.id.title_layout).setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)

        viewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        viewModel.init(this.userId)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; null emissions
        // are ignored.
        viewModel.liveData.observe(viewLifecycleOwner, Observer { it?.let { updateUi(it) } })

        requireView().findViewById<CustomTextView>(R.id.description_text).text =
            with (UKConfig.config?.inscription?.custom?.firstOrNull{ it?.id == "keywords"}?.tintValue ?: "Mots clés") {
                localizedStrict("INSCRIPTION_KEYWORDS", "Renseignez jusqu'à 5 $this qui vous caractérisent.")
            }

        requireView().findViewById<CardView>(R.id.send_button).setCardBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)

        requireView().findViewById<CardView>(R.id.send_button).setOnClickListener {
            // Rejects input that is blank after trimming, holds anything but ASCII letters, or
            // arrives when five keywords already exist. Only the non-letter case shows a toast,
            // because blank text still matches the starred pattern; the other cases do nothing.
            // For example, "foot ball" gives the toast, while "Music" with three keywords is added
            // as "music".
            if (requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).text?.trim()?.isEmpty() == true || !"[a-zA-Z]*".toRegex().matches(requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).text?.trim().toString()) || keywords.size >= 5) {
                if (!"[a-zA-Z]*".toRegex().matches(requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).text?.trim().toString())) {
                    Toast.makeText(
                        this.context,
                        localizedStrict("KEYWORD_SPACE_ERROR", "Merci de ne pas utiliser d'espace"),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            } else {
                // The field is cleared at once, before the asynchronous add finishes.
                this.addKeyword(requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).text.toString().toLowerCase().replace(" ", ""))
                requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).setText("")
            }
        }

        context?.let {
            arrayAdapter = ArrayAdapter<String>(it,
                    android.R.layout.simple_dropdown_item_1line
                )
        }
        requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).setAdapter(arrayAdapter)
        requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke searches with the lowercased text, spaces removed. The callback
                // replaces the suggestions with the non-null values of the results, and a null
                // result empties the list.
                UKObjectService.searchKeyword(requireView().findViewById<CustomAutoCompleteTextView>(R.id.input_text).text.toString().toLowerCase().replace(" ", ""), {
                    Log.d("Keywords", it?.mapNotNull{ it.value }.toString())
                    arrayAdapter.clear()
                    arrayAdapter.addAll(it?.mapNotNull{ it.value } ?: listOf())
                    arrayAdapter.notifyDataSetChanged()
                })
            }
        })
    }

    fun updateUserKeywords() {
        // Null ids are dropped and duplicates are collapsed through a set; for example, ids [a,
        // null, a, b] are sent as [a, b].
        val jsonBody = JSONObject(
            mapOf<String, Any?>(
                Pair(
                    "keywords",
                    keywords.asSequence().map { it.id }.filterNotNull().toSet().toList()
                )
            )
        )
        UKUserService.updateUser(this.userId, jsonBody, {
            // The cached main user is replaced only when the returned user is that user;
            // refreshData then reloads the view model so the observer redraws the tags.
            if (it?.id == UKUser.mainUser?.id) {
                it?.let {
                    UKUser.mainUser = it
                }
            }
            viewModel.refreshData()
        })
    }

    private fun newKeywordItem(keyword: UKKeyword): ItemKeyword {
        return ItemKeyword(
            keyword,
            UKConfig.config.mainColor ?: Color.BLACK,
            true,
            View.OnClickListener {
                // Works on a copy and removes only the first keyword with the same value, then
                // saves the shortened list to the server.
                val newKeywords = keywords.toMutableList()
                newKeywords.firstOrNull{it.value == keyword.value}?.let {
                    newKeywords.remove(it)
                }

                keywords = newKeywords
                this.updateUserKeywords()
            }
        )
    }

    private fun addKeyword(value: String) {
        UKObjectService.searchKeyword(value, {
            // An existing keyword with exactly this value is reused. Otherwise one is created; if
            // creation returns null, the update is still sent with the list unchanged.
            it?.firstOrNull { it.value == value }?.let {
                keywords = keywords + it
                this.updateUserKeywords()
            } ?: run {
                UKObjectService.createKeyword(value, {
                    it?.let {
                        keywords = keywords + it
                    }
                    this.updateUserKeywords()
                })
            }
        })

    }
    
    private fun updateUi(user: UKUser) {
        requireView().findViewById<AppBarLayout>(R.id.title_layout).setBackgroundColor(UKConfig.config.mainColor ?: Color.BLACK)
        // A user without keywords leaves the current list as it is.
        user.keywords?.let {
            keywords = it
        }

        // Saving only navigates back, because each add or remove has already been sent to the
        // server.
        requireView().findViewById<CustomTextView>(R.id.save_text).setOnClickListener {
            Navigation.findNavController(view ?: it).popBackStack()
        }

        requireView().findViewById<TagLayout>(R.id.tag_layout).let {
            // Tags come from the user's keywords, or from the current list when those are null,
            // and each tag gets the removal handler from newKeywordItem.
            it.viewObjects = (user.keywords ?: keywords).map{ keyword -> newKeywordItem(keyword)}
        }
    }
}
