/*
 * Lets the user type an invitation code and look up an app by it. Once the activity exists, it
 * gives XConfigStatic the fragment's context, then wires the add button. Each tap reads the code
 * field and passes the text to XConfigStatic.searchFromCode. On success the host activity
 * finishes, and on failure a short toast appears. The navigate method opens this screen through a
 * global action.
 */
package com.lorvidex.eventlive.modules.usekey.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.modules.usekey.objects.XConfigStatic
import kotlin.jvm.JvmStatic

class UsekeyAddAppByCode : Fragment() {
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = "Ajouter une application"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_usekey_add_app, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The context is set before any search can run, because searchFromCode is only reachable
        // from the click listener registered after this call.
        XConfigStatic.setContext(context)
        val buttonAdd: Button = requireView().findViewById(R.id.add_app_button)
        buttonAdd.setOnClickListener {
            // The field is read again on every tap, so the current text is used, and an empty
            // string is passed on unchanged.
            val codeView : EditText = requireView().findViewById(R.id.code_text)
            val codeText = codeView.text.toString()
            XConfigStatic.searchFromCode(codeText, {
                goToNavActivity()
            },{
                // requireActivity throws if the fragment is no longer attached when this failure
                // callback runs.
                val toast = Toast.makeText(requireActivity(), "L'application est introuvable. Merci de verifier votre code d'invitation", Toast.LENGTH_SHORT)
                toast.show()
            })
        }
    }

    fun goToNavActivity() {
        val act = activity
        // activity is null once the fragment is detached, and then nothing is finished.
        if (act != null) {
            Log.d("ACTIVIty", "----> ENDDDD")
            act.finish()
        }
    }
    companion object {
        @JvmStatic
        fun navigate(controller: NavController) {
            controller.navigate(R.id.action_global_usekeyAddAppByCode)
        }
    }
}
