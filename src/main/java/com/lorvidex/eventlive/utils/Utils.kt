/*
 * Collects app-wide helper functions. They cover context and activity lookup, Bundle building,
 * Glide image loading, JSON array access, date formatting, dialogs, bitmap processing and a
 * generic web request wrapper. Several extensions have a @JvmName top-level twin that only
 * forwards, so Java code can pass the receiver as the first argument. The private request
 * overloads look up a call factory in GenericWebService.requestMap by verb and enqueue it. They
 * parse the text body with Gson into the reified type and give CustomSerializable results their
 * raw JSON through onInit before the caller's handler runs. Formatters, Gson instances, paints and
 * request options are built anew on each call, so no mutable state is kept here.
 */
package com.lorvidex.eventlive.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.modules.ideabox.fragments.AddIdeaDialogHelper
import com.lorvidex.eventlive.services.GenericWebService
import com.lorvidex.eventlive.utils.comments.NotesDialogHelper

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads a string from the application's manifest meta-data; Bundle.getString yields null when the
 * key is absent or holds a non-string value, and that case becomes "".
 */
fun getMetaData(context: Context, name: String) =
    context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.GET_META_DATA
    ).metaData.getString(name) ?: ""

@JvmName("getMetaDataOf")
fun Context.getMetaData(name: String) = getMetaData(this, name)

/**
 * Looks up a field named resName on the class by reflection and returns its int value, e.g. a
 * generated resources class with "icon" gives that entry's id.
 */
fun getResId(resName: String, c: KClass<*>): Int {
    return try {
        val idField = c.java.getDeclaredField(resName)
        // For a static field the object passed to getInt is ignored, so passing the Field itself
        // only matters if the field is not static, which then fails into the catch below.
        idField.getInt(idField)
    } catch (e: Exception) {
        // Any lookup or access failure, including a missing name, is rethrown with both the name
        // and class so the caller sees which resource was asked for.
        throw RuntimeException("No resource ID found for: $resName / $c", e)
    }
}

// Reads the whole stream into a string and closes it
fun InputStream.readFile(): String {
    val result = ByteArrayOutputStream()
    val buffer = ByteArray(4096)
    var length = 0
    try {
        // Each pass writes the chunk read on the previous pass before reading again; the first
        // pass writes 0 bytes, and the loop stops once read returns -1, so the end marker is never
        // written.
        while (length != -1) {
            result.write(buffer, 0, length)
            length = read(buffer)
        }
        result.flush()
    } finally {
        close()
    }
    // Bytes are decoded with the platform default charset.
    return result.toString()
}

/**
 * Runs block on the receiver and turns any Exception into null, so a null result can mean either
 * failure or a genuine null.
 */
fun <T, R> T.tryNull(block: T.() -> R?): R? =
    try {
        block.invoke(this)
    } catch (e: Exception) {
        null
    }

/**
 * Like tryNull but returns the given fallback on an Exception; Errors are not caught by either
 * helper.
 */
fun <T, R> T.tryGet(result: R, block: T.() -> R): R =
    try {
        block.invoke(this)
    } catch (e: Exception) {
        result
    }

/**
 * Walks the ContextWrapper chain through baseContext and returns the first AppCompatActivity; a
 * chain ending in a non-wrapper context gives null.
 */
fun Context.getActivity(): AppCompatActivity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Scans the manager's fragments from last to first, so the most recently added fragment of type T
 * wins.
 */
private inline fun <reified T : Fragment> FragmentManager.findFragmentByType(): T? {
    for (fragment in fragments.reversed()) {
        if (fragment is T) {
            return fragment
        }
    }
    return null
}

fun Context.getFragment(): Fragment? {

    var context = this
    while (context is ContextWrapper) {
        if (context is Fragment) {
            return context
        }
        context = context.baseContext
    }
    return null
}

@JvmName("getActivityOf")
fun getActivity(context: Context): AppCompatActivity? = context.getActivity()

/**
 * Same walk as getActivity but matches the reified activity subclass T.
 */
private inline fun <reified T : AppCompatActivity> Context.getActivityByType(): T? {
    var context = this
    while (context is ContextWrapper) {
        if (context is T) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Both overloads show the toast immediately and return it so callers can cancel it.
 */
fun<T : Context> T.toast(message: Int) = Toast.makeText(this, message, LENGTH_SHORT).apply { show() }
fun<T : Context> T.toast(message: CharSequence) = Toast.makeText(this, message, LENGTH_SHORT).apply { show() }
@JvmName("toastIn")
fun toast(context: Context, message: CharSequence): Toast? = context.toast(message)

// shortcut for "x to x"
fun <T> pairOf(arg: T): Pair<T, T> = Pair(arg, arg)

/**
 * Puts each pair into a new Bundle by the runtime type of its value; the order of the branches
 * matters because String is tested before CharSequence and Parcelable before the collection cases.
 */
@Suppress("CANNOT_CHECK_FOR_ERASED")
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    params.forEach { (key, v) ->
        when (v) {
            // A null value still creates the key, with a null entry.
            null -> bundle.putSerializable(key, null)

            is Boolean -> bundle.putBoolean(key, v)
            is Byte -> bundle.putByte(key, v)
            is Char -> bundle.putChar(key, v)
            is Short -> bundle.putShort(key, v)
            is Int -> bundle.putInt(key, v)
            is Long -> bundle.putLong(key, v)
            is Float -> bundle.putFloat(key, v)
            is Double -> bundle.putDouble(key, v)

            is String -> bundle.putString(key, v)
            is CharSequence -> bundle.putCharSequence(key, v)
            is Parcelable -> bundle.putParcelable(key, v)

            is Array<*>, is List<*> -> (if (v is Array<*>) v.toList() else v as List<*>).let { array ->
                when {
                    // Element checks run Parcelable, then String, then CharSequence; an empty or
                    // all-null list passes the first test and is stored as an empty or null-filled
                    // Parcelable array, and a list of String plus null becomes a String array.
                    array.all { it == null || it is Parcelable } -> bundle.putParcelableArray(key, array.map { it as Parcelable? }.toTypedArray())
                    array.all { it == null || it is String } -> bundle.putStringArray(key, array.map { it as String? }.toTypedArray())
                    array.all { it == null || it is CharSequence } -> bundle.putCharSequenceArray(key, array.map { it as CharSequence? }.toTypedArray())

                    else -> throw RuntimeException("Unsupported bundle component (${v.javaClass})")
                }
            }

            is BooleanArray -> bundle.putBooleanArray(key, v)
            is ByteArray -> bundle.putByteArray(key, v)
            is CharArray -> bundle.putCharArray(key, v)

            is DoubleArray -> bundle.putDoubleArray(key, v)
            is FloatArray -> bundle.putFloatArray(key, v)
            is IntArray -> bundle.putIntArray(key, v)
            is LongArray -> bundle.putLongArray(key, v)
            is ShortArray -> bundle.putShortArray(key, v)

            is Bundle -> bundle.putBundle(key, v)

            else -> throw RuntimeException("Unsupported bundle component (${v.javaClass})")
        }
    }
    return bundle
}

/**
 * These JSONArray helpers cast every element to the reified T with a checked cast, so an element
 * of another type throws ClassCastException rather than being skipped.
 */
private inline fun <reified T> JSONArray.forEach(action: (T) -> Unit) {
    for (i in 0 until length()) {
        action(get(i) as T)
    }
}

private inline fun <reified T> JSONArray.forEachIndexed(action: (T, Int) -> Unit) {
    for (i in 0 until length()) {
        action(get(i) as T, i)
    }
}

private inline fun <reified T, R, C : MutableCollection<in R>> JSONArray.mapTo(destination: C, transform: (T) -> R): C =
    destination.apply {
        for (i in 0 until length()) {
            add(transform(get(i) as T))
        }
    }

private inline fun <reified T> JSONArray.toList(): List<T> = ArrayList<T>(length()).apply {
    for (i in 0 until length()) {
        add(get(i) as T)
    }
}

private inline fun <reified T, R> JSONArray.map(transform: (T) -> R): List<R> =
    mapTo(ArrayList(length()), transform)

/**
 * Returns null both when the key is missing and when the stored value is not a T.
 */
private inline fun <reified T> JSONObject.getOrNull(key: String): T? =
    try {
        get(key) as T
    } catch (e: Exception) {
        null
    }

/**
 * Each variant loads any Glide model into the view, bound to the view's lifecycle; set defaults to
 * centerInside, setFill and setFit both to fitCenter, setCrop to centerCrop.
 */
fun <T : Any> ImageView.set(image: T?, requestOptions: RequestOptions = RequestOptions().centerInside()) { Glide.with(this).load(image).apply(requestOptions).into(this) }
fun <T : Any> ImageView.setFill(image: T?, requestOptions: RequestOptions = RequestOptions().fitCenter()) { Glide.with(this).load(image).apply(requestOptions).into(this) }
fun <T : Any> ImageView.setFit(image: T?, requestOptions: RequestOptions = RequestOptions().fitCenter()) { Glide.with(this).load(image).apply(requestOptions).into(this) }
@JvmName("setImage")
fun <T : Any> set(imageView: ImageView, image: T?, requestOptions: RequestOptions) = imageView.set(image, requestOptions)
fun <T : Any> ImageView.setCrop(image: T?, requestOptions: RequestOptions = RequestOptions().centerCrop()) { Glide.with(this).load(image).apply(requestOptions).into(this) }

/**
 * Reassigns the current value to itself so observers are notified again after the held object was
 * mutated in place; setValue must run on the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun MutableLiveData<*>.update() { (this as MutableLiveData<Any?>).value = value }

/**
 * Wraps an ACTION_VIEW intent for the URL in a chooser titled with chooserText and starts it from
 * this context.
 */
fun Context.startUrlActivity(url: String, chooserText: String?) =
        Intent.createChooser(
            Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)),
        chooserText
        )?.run { startActivity(this) }

/**
 * The asset folder is the part of the name before the first '-': "Roboto-Bold" with "otf" loads
 * "fonts/Roboto/Roboto-Bold.otf"; a missing asset is logged and gives null.
 */
fun getFontRaw(context: Context, name: String, format: String = "otf") =
    try {
        Typeface.createFromAsset(context.assets, "fonts/${name.substringBefore('-')}/$name.$format")
    } catch (e: Exception) {
        null.also { Log.e("FONT", "\"fonts/$name.$format\" not found", e) }
    }

/**
 * Joins the family name and the style's style value with '-', so a name without '-' keeps the
 * family as the folder name in getFontRaw.
 */
fun getFont(context: Context, name: String, style: FontStyle = FontStyle.Regular, format: String = "otf") = getFontRaw(context, "$name-${style.style}", format)

fun String.toMD5(): String {
    try {
        val bytes = MessageDigest.getInstance("MD5").apply { update(toByteArray()) }.digest()
        val hex = StringBuilder()
        for (i in bytes.indices)
            // Masking with 0xff turns each signed byte into 0..255 and single digits get a leading
            // zero, e.g. -1 becomes "ff" and 10 becomes "0a", so the result is always 32 hex
            // characters, upper-cased at the end.
            hex.append(Integer.toHexString(0xff and bytes[i].toInt()).let { if (it.length == 1) "0$it" else it })
        return hex.toString().toUpperCase()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // Reached only when the MD5 algorithm is unavailable.
    return ""
}

/**
 * Sends a request through GenericWebService and hands the caller both the parsed object and the
 * raw body text; parse failures still reach onResponseHandler with a null object, while transport
 * errors and non-2xx codes go to onFailureHandler.
 */
private inline fun <reified T> GenericWebService.request(type: String, path: String?, params: Map<String, String> = emptyMap(), header: Map<String, String> = emptyMap(),
               crossinline onResponseHandler: (T?, String?) -> Unit,
               noinline onFailureHandler: (Throwable) -> Unit = {}
) {
    // The verb is upper-cased before lookup, so "get" and "GET" match; an unknown verb throws
    // before anything is sent, and if the factory returns a null Call nothing is enqueued and
    // neither handler runs.
    val requestFunction = GenericWebService.requestMap[type.toUpperCase()] ?: throw RuntimeException("Unknown request type: $type")
    (requestFunction as (GenericWebService, String?, Map<String, String>, Map<String, String>) -> Call<String>?).invoke(this, path, params, header)?.enqueue(object : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) = onFailureHandler(t)
        override fun onResponse(call: Call<String>, response: Response<String>) {
            Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful) {
                // A missing body is treated as an empty string, which Gson parses to null.
                val data = response.body() ?: ""

                var obj: T? = null
                try {
                    // The TypeToken uses the reified T, so generic arguments such as the element
                    // type of a list survive into Gson's target type.
                    val parsed: T? = Gson().fromJson(data, object : TypeToken<T>() {}.type)
                    var jsonArray: JSONArray? = null
                    try {
                        // Parsing the body as a JSONArray only probes whether it is an array; a
                        // failure just means it is handled as a single object below.
                        jsonArray = JSONArray(data)
                    } catch (e: Exception) { }
                    if (jsonArray != null) {
                        // Each element is passed on as text; only CustomSerializable items use it,
                        // so non-object elements are left as Gson parsed them.
                        jsonArray.forEachIndexed { json: Any, i ->

                            (parsed as? List<*>)?.get(i)?.let {
                                (it as? CustomSerializable)?.onInit(json.toString())
                            }
                        }
                    } else {
                        (parsed as? CustomSerializable)?.onInit(data)
                    }
                    // obj is set only if parsing and every onInit call completed; an exception
                    // from any of them leaves it null.
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$data")
                }

                if(obj == null) {
                    Log.d("WebService", "Error parsing json:\n$data")
                }

                Log.d("WebService", "parsing jso2n:\n$data")
                // Called even when obj is null, so handlers must check it and may fall back to the
                // raw data.
                onResponseHandler(obj, data)
            } else {
                Log.d("WebService", "parsing json:\n")
                // The failure carries the request URL, HTTP status code and message in its text.
                onFailureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            }
        }
    })
}

/**
 * Same flow as the overload above, except the response handler receives only the parsed object.
 */
private inline fun <reified T> GenericWebService.request(type: String, path: String?, params: Map<String, String> = emptyMap(), header: Map<String, String> = emptyMap(),
               crossinline onResponseHandler: (T?) -> Unit,
               noinline onFailureHandler: (Throwable) -> Unit = {}
) {
    val requestFunction = GenericWebService.requestMap[type.toUpperCase()] ?: throw RuntimeException("Unknown request type: $type")
    (requestFunction as (GenericWebService, String?, Map<String, String>, Map<String, String>) -> Call<String>?).invoke(this, path, params, header)?.enqueue(object : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) = onFailureHandler(t)
        override fun onResponse(call: Call<String>, response: Response<String>) {
            Log.d("WebService", "Request: ${call.request().method()} ${call.request().url()}}")
            if (response.isSuccessful) {
                val data = response.body() ?: ""

                var obj: T? = null
                try {
                    val parsed: T? = Gson().fromJson(data, object : TypeToken<T>() {}.type)
                    var jsonArray: JSONArray? = null
                    try {
                        jsonArray = JSONArray(data)
                    } catch (e: Exception) { }
                    if (jsonArray != null) {
                        jsonArray.forEachIndexed { json: Any, i ->

                            (parsed as? List<*>)?.get(i)?.let {
                                (it as? CustomSerializable)?.onInit(json.toString())
                            }
                        }
                    } else {
                        (parsed as? CustomSerializable)?.onInit(data)
                    }
                    obj = parsed
                } catch (e: Exception) {
                    Log.e("CustomSerializable", "${e.message}:\n$data")
                }

                if(obj == null) {
                    Log.d("WebService", "Error parsing json:\n$data")
                }

                Log.d("WebService", "parsing jso2n:\n$data")
                onResponseHandler(obj)
            } else {
                Log.d("WebService", "parsing json:\n")
                onFailureHandler(Throwable("${call.request().url()}: ${response.code()} ${response.message()}"))
            }
        }
    })
}


/**
 * Encodes a list as indexed form keys, e.g. ["a","b"] with key "ids" gives ids[0]=a and ids[1]=b;
 * an empty list gives an empty map, and a HashMap keeps no key order.
 */
fun List<String>.toEncodedMap(key: String): Map<String, String> = HashMap<String, String>().apply {
    forEachIndexed { i, str -> put("$key[$i]", str) }
}
@JvmName("toEncodedMapOf")
fun toEncodedMap(list: List<String>, key: String): Map<String, String> = list.toEncodedMap(key)

// Date
fun String.mongooseParse() = try {
    // The 'Z' is a literal, so the time zone is set to UTC explicitly. Returns null
    // when it does not match.
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UKLocalizationManager.currentLocale).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this)
} catch (e: Exception) {
    // Any parse error is printed and gives null, so callers get a nullable Date.
    e.printStackTrace()
    null
}

@JvmName("mongooseParseOf")
fun mongooseParse(date: String) = date.mongooseParse()

/**
 * No time zone is set, so the text is read as device-local time, without milliseconds or a zone
 * marker.
 */
fun String.mongooseParseAppointment() = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", UKLocalizationManager.currentLocale).parse(this)
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Returns "" if formatting throws.
 */
fun Date.mongooseFormat(): String {
    return try {
        // Locale.US keeps the digits ASCII whatever the device language. The time is written in
        // UTC followed by a literal 'Z'.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)
    } catch (e: Exception) {
        ""
    }
}

@JvmName("mongooseFormatOf")
fun mongooseFormat(date: Date) = date.mongooseFormat()

/**
 * Reads the milliseconds form in the device's default time zone, with Locale.US digits;
 * mongooseAppointmentFormat writes the same pattern, so the two round-trip on one device.
 */
fun String.mongooseAppointmentParse() = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).parse(this)
} catch (e: Exception) {
    e.printStackTrace()
    null
}

@JvmName("mongooseAppointmentParseOf")
fun mongooseAppointmentParse(date: String) = date.mongooseAppointmentParse()

fun Date.mongooseAppointmentFormat(): String {
    return try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(this)
    } catch (e: Exception) {
        ""
    }
}

@JvmName("mongooseAppointmentFormatOf")
fun mongooseAppointmentFormat(date: Date) = date.mongooseAppointmentFormat()

/**
 * Writes a 24-hour hour and minute in the device's default time zone; the catch returns "".
 */
fun Date.hourFormat(): String {
    return try {
        SimpleDateFormat("HH:mm", Locale.US).format(this)
    } catch (e: Exception) {
        ""
    }
}

@JvmName("hourFormatOf")
fun hourFormat(date: Date) = date.hourFormat()

/**
 * Writes date plus 24-hour time in the device's default time zone, without seconds.
 */
fun Date.horaireFormat(): String {
    return try {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(this)
    } catch (e: Exception) {
        ""
    }
}
@JvmName("horaireFormatOf")
fun horaireFormat(date: Date) = date.horaireFormat()

/** Selects the tab whose text is the given label, as the day tabs of the appointment screens are found. */
fun TabLayout.selectTabWithText(label: String?) {
    (0 until tabCount).mapNotNull { getTabAt(it) }.firstOrNull { it.text?.toString() == label }?.select()
}

fun View.setMargin(_l: Int, _t: Int, _r: Int, _b: Int) {

    // Each margin is given in dp and converted to pixels, then truncated by toInt, e.g. 3 dp at
    // density 1.5 gives 4.5 and then 4 px.
    val l = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        _l.toFloat(), resources.displayMetrics).toInt()
    val t = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        _t.toFloat(), resources.displayMetrics).toInt()
    val r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        _r.toFloat(), resources.displayMetrics).toInt()
    val b = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        _b.toFloat(), resources.displayMetrics).toInt()
    try {
        // Views whose layout params are not MarginLayoutParams (or are null) fail this cast; the
        // error is only logged and no margin is set.
        val p = layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(l, t, r, b)
    } catch (e: Exception) {
        Log.d("Utils", e.message ?: e.toString())
    }
}

/**
 * Applies min before max, so when min exceeds max the result is always min: 5.clamp(0, 3) gives 3,
 * 5.clamp(10, 3) gives 10.
 */
fun Int.clamp(min: Int, max: Int) = Math.max(min, Math.min(max, this))
fun Long.clamp(min: Long, max: Long) = Math.max(min, Math.min(max, this))
fun Double.clamp(min: Double, max: Double) = Math.max(min, Math.min(max, this))
fun Float.clamp(min: Float, max: Float) = Math.max(min, Math.min(max, this))

/**
 * Tags the log line with the simple class name of the receiver's static type T.
 */
private inline fun <reified T : Any> T.logd(msg: String) { Log.d(T::class.simpleName, msg) }

/**
 * Shows a list dialog and passes the chosen option's text, not its index, to callback; a null
 * title leaves the dialog untitled.
 */
fun Context.showSelector(title: String?, options: Array<String>, callback: (String) -> Unit) {

    val builder = AlertDialog.Builder(this)
    if(title != null)
        builder.setTitle(title)
    builder.setItems(options) { _, i -> callback(options[i]) }
    builder.create().show()
}

/**
 * Builds a NotesDialogHelper, runs initWithObjectId with the count and id before func, so func can
 * adjust the initialized helper, then returns the result of create().
 */
fun Context.showCommentAlertDialog(likeNbr: Int, objectId: String, func: ((NotesDialogHelper) -> Unit)): android.app.AlertDialog =
    NotesDialogHelper(this).also {
        it.initWithObjectId(likeNbr, objectId, this)
        func.invoke(it)
    }.create()

/**
 * Same pattern as showCommentAlertDialog: init with this context and callback, then func, then
 * create().
 */
fun Context.showAddIdeaAlertDialog(callback: () -> Unit, func: ((AddIdeaDialogHelper) -> Unit)): android.app.AlertDialog =
    AddIdeaDialogHelper(this).apply {
        initWithObjectId(this@showAddIdeaAlertDialog, callback)
        func.invoke(this)
    }.create()

fun Context.showSelectorMultiple(title: String?, options: Array<String>, selected: List<String>, callback: (String) -> Unit) {

    val builder = AlertDialog.Builder(this)
    if(title != null)
        builder.setTitle(title)
    // Initial checks come from exact string matches against selected, one flag per option in the
    // same order.
    val arrSelected = ArrayList<Boolean>().also {
        for(o in options) {
            if(selected.contains(o))
                it.add(true)
            else
                it.add(false)
        }
    }
    builder.setMultiChoiceItems(options, arrSelected.toBooleanArray()) { _, i, checked ->
        arrSelected[i] = checked
        // After every toggle the callback receives all currently checked options joined by
        // newlines in option order, e.g. options A,B,C with B checked then C checked gives "B\nC".
        callback(arrSelected.mapIndexedNotNull { i, v -> if(v) options[i] else null }.joinToString("\n"))
    }
    builder.create().show()
}


//region Compose

// Composition de fonctions: chaque fonction est appelée sur le résultat de la précédente

private fun <T, R> innerCompose(
    functions: Array<out KFunction<*>>,
    initialIndex: Int,
    initialArg: T
): R {
    // Calls each function with the previous result, starting from initialArg; every function must
    // take exactly one argument when invoked through call.
    var index = initialIndex
    var x: Any? = initialArg

    // The loop stops before the last function so its result alone is cast to R; with no functions
    // at all, the access below throws an index error.
    while (index < functions.size - 1) {
        x = functions[index].call(x)
        index++
    }
    // The cast is unchecked because R is erased, so a wrong R only fails later where the result is
    // used.
    @Suppress("UNCHECKED_CAST")
    return functions[index].call(x) as R
}

/**
 * compose(::f, ::g) returns a lambda computing g(f(x)) each time it is invoked; reflection calls
 * run on every invocation.
 */
fun <T, R> compose(
    vararg functions: KFunction<*>
): (T) -> R {
    return { arg -> innerCompose(functions, 0, arg) }
}

//endregion

val Regex.Companion.EMAIL get() = Regex("^([\\w-]+(?:\\.[\\w-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([A-Za-z]{2,6}(?:\\.[A-Za-z]{2,6})?)\$")

/**
 * Factor is the smaller of max/width and max/height, so the longer side becomes max: 4000x3000
 * with max 1000 gives 0.25 and 1000x750; bitmaps already within max are returned as is.
 */
fun Bitmap.rescale(max: Int) = Math.min(max.toDouble() / this.width, max.toDouble() / this.height).let { if(it > 1) this else Bitmap.createScaledBitmap(this, (this.width * it).roundToInt(), (this.height * it).roundToInt(), false) }

/**
 * Draws this bitmap onto a new ARGB_8888 copy of the same size and puts the watermark in the
 * bottom-right corner, scaled so its height is proportion of the image height.
 */
fun Bitmap.addWatermark(watermark: Bitmap, proportion: Float): Bitmap {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    // Scaling keeps the watermark's aspect ratio, e.g. an 800 px high image, 0.1 proportion and a
    // 100 px high watermark give 0.8.
    val scale = height * proportion / watermark.height
    val rect = RectF(0f, 0f, watermark.width.toFloat(), watermark.height.toFloat())
    val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(newBitmap)
    canvas.drawBitmap(this, 0f, 0f, paint)
    val matrix: Matrix = Matrix().apply {
        postScale(scale, scale)
        // Mapping the rect through the scale gives the watermark's drawn size, so the translation
        // below can align its far edges with the image's.
        mapRect(rect)
        // Inside apply, width and height still refer to the bitmap; continuing the example, a
        // 1000x800 image and a 200x100 watermark scaled to 160x80 move to (840, 720).
        postTranslate((width - rect.width()), (height - rect.height()))
    }
    canvas.drawBitmap(watermark, matrix, paint)
    // The watermark is recycled here, so callers must not use it afterwards; the source bitmap is
    // left intact.
    watermark.recycle()
    return newBitmap
}

/**
 * Maps true to 1 and false to 0.
 */
fun Boolean.toInt() = if(this) 1 else 0
