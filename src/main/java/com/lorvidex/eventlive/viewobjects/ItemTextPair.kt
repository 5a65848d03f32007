package com.lorvidex.eventlive.viewobjects

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.ColorInt
import androidx.navigation.Navigation
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.customs.CustomAdapter
import com.lorvidex.eventlive.customs.CustomHolder
import com.lorvidex.eventlive.customs.CustomViewObject
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.*
import java.text.Normalizer
import kotlin.reflect.KFunction
import kotlinx.android.synthetic.main.item_text_pair.view.*
import org.jetbrains.anko.sdk27.coroutines.textChangedListener
import org.jetbrains.anko.singleLine

data class ItemTextPair(
        var left: String,
        var right: String,
        @ColorInt val colorL: Int = Color.GRAY,
        @ColorInt val colorR: Int = Color.BLACK,
        val textSize: Float = 14f,
        val margin: Int = 0,
        val editable: Boolean = false,
        val type: String = "",
        val values: List<String> = emptyList(),
        val placeholder: String = "",
        val information: String = "",
        val config: UKConfig.Companion.Custom? = null
) : CustomViewObject {
    constructor(
            pair: Pair<String, String>,
            pairColor: Pair<Int, Int> = Pair(Color.GRAY, Color.BLACK),
            textSize: Float = 14f,
            margin: Int = 0,
            editable: Boolean = false,
            type: String = "",
            values: List<String> = emptyList(),
            placeholder: String = "",
            information: String = "",
            config: UKConfig.Companion.Custom? = null
    ) : this(
            pair.first,
            pair.second,
            pairColor.first,
            pairColor.second,
            textSize,
            margin,
            editable,
            type,
            values,
            placeholder,
            information,
            config)

    companion object {
        var SPLIT_VALUE = "$$//$$"
    }

    var alias: String? = null

    override fun getHolder(itemView: View): CustomHolder<*> = ItemTextPairHolder(itemView)
    override fun getLayout(): Int = R.layout.item_text_pair

    class ItemTextPairHolder(itemView: View) : CustomHolder<ItemTextPair>(itemView) {
        private val behaviorMap: Map<String, KFunction<Unit>> = mapOf(
                "selector" to ItemTextPairHolder::initSelector,
                "sound" to ItemTextPairHolder::initSound,
                "multipleSelector" to ItemTextPairHolder::initMultipleSelector,
                "bigtext" to ItemTextPairHolder::initBigText,
                "web" to ItemTextPairHolder::initWeb,
                "phone" to ItemTextPairHolder::initPhone,
                "stand" to ItemTextPairHolder::initStand,
                "html" to ItemTextPairHolder::initHTML,
                "picture" to ItemTextPairHolder::initPicture,
                "cv" to ItemTextPairHolder::initPicture,
                "password" to ItemTextPairHolder::initPassword,
                "email" to ItemTextPairHolder::initEmail,
                "link" to ItemTextPairHolder::initLink
        )
        private var boundObject: ItemTextPair? = null
        // The input type that the layout gives text_input, set back on every bind
        private val defaultInputType = itemView.text_input.inputType

        private val REGEX_AGENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()
        fun String.alphaNumericOnly(): String {
            return this.replace("[^A-Za-z0-9 ]".toRegex(), "")
        }

        fun CharSequence.unaccent(): String {
            val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
            return REGEX_AGENT.replace(temp, "")
        }

        fun initPicture(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    picture_view.set(R.drawable.addcv)
                    picture_view.setOnClickListener {
                        parentAdapter?.onClick(itemView)
                    }
                    picture_view.setOnLongClickListener {
                        val photoMenu = PopupMenu(context, it)
                        photoMenu.menuInflater.inflate(R.menu.menu_picture, photoMenu.menu)
                        photoMenu.show()
                        photoMenu.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                R.id.action_delete_cv -> {
                                    obj.right = ""
                                    initFromObject(obj, parentAdapter)
                                }
                            }
                            true
                        }
                        true
                    }
                    upload_button.visible()
                }
                if (obj.right.isEmpty() && obj.editable) {
                    picture_view.gone()
                    setOnClickListener {
                        parentAdapter?.onClick(itemView)
                    }
                    upload_button.visible()
                } else {
                    if (obj.editable) {
                        upload_button.visible()
                    } else {
                        upload_button.gone()
                    }
                    setOnClickListener {
                        val photoMenu = PopupMenu(it.context, it)
                        photoMenu.menuInflater.inflate(R.menu.menu_picture_view, photoMenu.menu)
                        photoMenu.menu.findItem(R.id.action_delete_cv).isVisible = obj.editable
                        photoMenu.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                R.id.action_delete_cv -> {
                                    obj.right = ""
                                    initFromObject(obj, parentAdapter)
                                }
                                R.id.action_download_cv -> {
                                    parentAdapter?.onClick(itemView)
                                }
                            }
                            true
                        }
                        photoMenu.show()
                    }
                    picture_view.visible()
                    picture_view.set(obj.right)
                }
            }
        }

        private fun initLink(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    text_input.isEnabled = false
                    initDefault(obj, parentAdapter)
                    text_right.setTextColor(Color.DKGRAY)
                    text_input.setTextColor(Color.DKGRAY)
                } else {
                    visibility = View.GONE
                }
            }
        }

        private fun initEmail(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    text_input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    initDefault(obj, parentAdapter)
                } else {
                    text_right.visible()
                    initDefault(obj, parentAdapter)
                    with(itemView) {
                        setOnClickListener {
                            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${text_right.text}")))
                        }
                    }
                }
            }
        }

        private fun initPassword(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    text_input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    text_input.transformationMethod = PasswordTransformationMethod.getInstance()
                    initDefault(obj, parentAdapter)
                } else {
                    visibility = View.GONE
                }
            }
        }

        private fun initSound(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                play_button.visible()
                play_button.setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(obj.right)))
                }
            }
        }

        private fun initWeb(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    initDefault(obj, parentAdapter)
                } else {
                    text_right.visible()
                    setOnClickListener {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://${text_right.text}")))
                    }
                }
            }
        }

        private fun initStand(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    initDefault(obj, parentAdapter)
                } else {
                    text_right.visible()
                    setOnClickListener {
                        val internalMapId = (obj.alias ?: "").unaccent().toLowerCase().alphaNumericOnly().replace(" ", "_")
                        UKConfig.config.getModule("MAPWIZE")?.let {
                            Navigation.findNavController(itemView).navigate(
                                    R.id.action_global_myMapWizeFragment,
                                    bundleOf("idConfig" to (it._id ?: ""), "idPlace" to internalMapId)
                            )
                        }
                    }
                }
            }
        }

        private fun initPhone(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    initDefault(obj, parentAdapter)
                } else {
                    text_right.visible()
                    setOnClickListener {
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${text_right.text}")))
                    }
                }
            }
        }

        private fun initHTML(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    initDefault(obj, parentAdapter)
                } else {
                    val content = "<html><head><style>@font-face {font-family: 'arial';src: url('file:///android_asset/fonts/Gilroy/Gilroy-Light.otf');}body {font-family: 'verdana';}</style></head><body style=\"font-family: arial\">${obj.right}</body></html>"
                    webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "")
                    webview.visible()
                    // Swallows clicks on the row
                    setOnClickListener { }
                }
            }
        }

        private fun initSelector(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                text_right.visible()
                if (obj.editable) {
                    setOnClickListener {
                        AlertDialog.Builder(context)
                                .setItems(obj.values.toTypedArray()) { _, which ->
                                    obj.right = obj.values[which]
                                    text_right.text = obj.right
                                }
                                .show()
                    }
                }
            }
        }

        private fun initMultipleSelector(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                text_right.visible()
                if (obj.editable) {
                    setOnClickListener {
                        val defValues = obj.values.map { it in obj.right.split(ItemTextPair.SPLIT_VALUE) }.toBooleanArray()
                        AlertDialog.Builder(context)
                                .setMultiChoiceItems(obj.values.toTypedArray(), defValues) { _, which, checked ->
                                    defValues[which] = checked
                                }
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    obj.right = obj.values
                                            .filterIndexed { index, _ -> defValues[index] }
                                            .filter { it.isNotEmpty() }
                                            .joinToString(separator = ItemTextPair.SPLIT_VALUE)
                                    text_right.text = obj.right
                                }
                                .show()
                    }
                }
            }
        }

        private fun initBigText(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    setOnClickListener {
                        text_input.requestFocus()
                    }
                    text_input.onFocusChangeListener = View.OnFocusChangeListener { _, focused ->
                        if (!focused) {
                            obj.right = text_input.text.toString()
                        }
                    }
                    text_input.textChangedListener {
                        onTextChanged { s, start, before, count ->
                            if (boundObject === obj && obj.right != text_input.text.toString()) {
                                obj.right = text_input.text.toString()
                            }
                        }
                    }
                    text_input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    text_input.singleLine = false
                    text_input.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            if (boundObject !== obj) return
                            // The first value, when numeric, is the maximum text length
                            val maxLength = obj.values.firstOrNull()?.toIntOrNull() ?: return
                            if (s != null && s.length > maxLength) {
                                s.delete(maxLength, s.length)
                            }
                        }
                    })
                    text_input.setOnKeyListener { _, keyCode, event ->
                        if (obj.values.firstOrNull()?.toIntOrNull() == null) {
                            false
                        } else {
                            when {
                                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> text_input.text.toString().length < (obj.values.first().toInt())
                                else -> keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DEL && text_input.text.toString().length > (obj.values.first().toInt() - 1)
                            }
                        }
                    }
                    text_input.visible()
                } else {
                    text_right_big_text.visible()
                    text_right_big_text.text = obj.right
                }
            }
        }

        private fun initDefault(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {
                if (obj.editable) {
                    setOnClickListener {
                        text_input.requestFocus()
                    }
                    text_input.onFocusChangeListener = View.OnFocusChangeListener { _, focused ->
                        if (!focused) {
                            obj.right = text_input.text.toString()
                        }
                    }
                    text_input.textChangedListener {
                        onTextChanged { s, start, before, count ->
                            if (boundObject === obj && obj.right != text_input.text.toString()) {
                                obj.right = text_input.text.toString()
                            }
                        }
                    }
                    text_input.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }

                        override fun afterTextChanged(s: Editable?) {
                            if (boundObject !== obj) return
                            var eachBlock = 4
                            var ET_CREDIT_CARD_MAX_LENGTH = 19
                            val source = s.toString()
                            if (obj.type == "cc") {
                                if (source.length > ET_CREDIT_CARD_MAX_LENGTH) {
                                    s?.delete(ET_CREDIT_CARD_MAX_LENGTH, source.length)
                                    return
                                }
                                when (source.length) {
                                    7 -> {
                                        if (source[6] == '-') {
                                            s!!.delete(6, 7)
                                        }
                                    }
                                    12 -> {
                                        if (source[11] == '-') {
                                            s!!.delete(11, 12)
                                        }
                                    }
                                    17 -> {
                                        if (source[16] == '-') {
                                            s!!.delete(16, 17)
                                        }
                                    }
                                }
                                // Drop the last char at a block boundary.
                                if (source.length > 0 && source.length % (eachBlock + 1) == 0) {
                                    val `char` = s!!.get(s.length - 1)
                                    // Only if its a hyphen 'xxxx-'.
                                    if (`char` == '-') {
                                        s.delete(source.length - 1, source.length)
                                    }
                                }

                            }
                        }
                    })
                    text_input.setOnKeyListener { v, keyCode, event ->
                        if (obj.values.firstOrNull()?.toIntOrNull() == null) {
                            false
                        } else {
                            when {
                                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> text_input.text.toString().length < (obj.values.first().toInt())
                                else -> keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DEL && text_input.text.toString().length > (obj.values.first().toInt() - 1)
                            }
                        }
                    }
                    text_input.visible()
                } else {
                    text_right.visible()
                }
            }
        }

        override fun initFromObject(obj: ItemTextPair, parentAdapter: CustomAdapter?) {
            with(itemView) {

                //GENERAL INITIALIZATION
                visibility = when {
                    obj.left == "" && obj.right == "" -> View.INVISIBLE
                    else -> View.VISIBLE
                }
                text_input.gone()
                text_right.gone()
                text_right_big_text.gone()
                upload_button.gone()
                picture_view.gone()
                webview.gone()
                play_button.gone()
                setOnClickListener(null)
                text_input.isEnabled = true
                text_input.inputType = defaultInputType
                edit_icon.setColorFilter(obj.colorR)
                play_button.setBackgroundColor(obj.colorR)
                play_button.setTextColor(UKConfig.config.getColorOverMainColor() ?: Color.WHITE)
                edit_icon.gone()
                text_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, obj.textSize)
                boundObject = obj
                text_input.setText(obj.right)
                text_right_big_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, obj.textSize)
                text_input.hint = obj.placeholder
                text_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, obj.textSize)
                if (obj.right.isEmpty()) {
                    text_right.text = obj.placeholder
                    text_right.setTextColor(Color.LTGRAY)
                } else {
                    text_right.text = obj.right
                    text_right.setTextColor(Color.DKGRAY)
                }
                text_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, obj.textSize)
                text_left.text = obj.left
                setMargin(0, obj.margin, 0, obj.margin)

                //DIFFERENCIATED INITIALIZATION
                val behavior = behaviorMap[obj.type]
                if (behavior == null) {
                    initDefault(obj, parentAdapter)
                } else {
                    // Behaviors are unbound references that take the holder as first argument
                    (behavior as (ItemTextPairHolder, ItemTextPair, CustomAdapter?) -> Unit).invoke(this@ItemTextPairHolder, obj, parentAdapter)
                }
            }
        }
    }
}

private fun View.visible() { visibility = View.VISIBLE }
private fun View.gone() { visibility = View.GONE }
