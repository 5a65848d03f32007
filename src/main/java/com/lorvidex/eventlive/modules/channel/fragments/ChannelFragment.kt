/*
 * Shows one chat channel: a ChannelViewModel supplies the channel, and each emission replaces the
 * cached channel and redraws it through updateUi. A socket connection delivers new, edited and
 * deleted messages. The fragment edits the cached channel's message list and redraws it. Text and
 * photo messages are sent through UKChannelService, and each success refreshes the view model.
 * When the user is not yet a participant, sending first registers them and then sends once more.
 * While it draws, updateUi also marks unseen messages as read, once per message id, and lowers the
 * hosting NavBarActivity's unread count.
 */
package com.lorvidex.eventlive.modules.channel.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvidex.eventlive.R
import com.lorvidex.eventlive.activities.NavBarActivity
import com.lorvidex.eventlive.customs.CustomSerializable
import com.lorvidex.eventlive.customs.CustomTextInputEdit
import com.lorvidex.eventlive.customs.CustomTextView
import com.lorvidex.eventlive.fragments.GenericFragment
import com.lorvidex.eventlive.fragments.PictureChooserFragment
import com.lorvidex.eventlive.modules.channel.objects.UKChannel
import com.lorvidex.eventlive.modules.channel.objects.UKMessage
import com.lorvidex.eventlive.modules.channel.services.UKChannelService
import com.lorvidex.eventlive.modules.channel.viewmodels.ChannelViewModel
import com.lorvidex.eventlive.modules.channel.viewobjects.ChannelMessage
import com.lorvidex.eventlive.modules.user.objects.UKUser
import com.lorvidex.eventlive.modules.user.services.UKUserService
import com.lorvidex.eventlive.modules.user.viewmodels.UsersByIdsViewModel
import com.lorvidex.eventlive.modules.user.viewobjects.UserCard
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.objects.UKStats
import com.lorvidex.eventlive.utils.localizedStrict
import com.lorvidex.eventlive.utils.mongooseParse
import com.lorvidex.eventlive.utils.toast

import io.socket.client.IO
import io.socket.client.Socket

import kotlinx.android.synthetic.main.fragment_channel.*

import org.json.JSONArray
import org.json.JSONObject

class ChannelFragment : PictureChooserFragment() {

    // MARK: Variables

    var channelId: String = ""

    /**
     * Category passed to UKStats with every sent message; it keeps "private" until onCreate reads
     * the navigation arguments.
     */
    private var type: String = "private"

    /**
     * Kept so the register, unregister and send callbacks can call refreshData; it stays null
     * until onActivityCreated runs.
     */
    private var viewModel: ChannelViewModel? = null

    /**
     * Set by initSocket, which checks isInitialized so a second call tears down the earlier
     * connection first.
     */
    private lateinit var socket: Socket

    /**
     * Latest channel snapshot. Live data emissions and the addParticipant callback replace it, and
     * the socket handlers edit its messages in place.
     */
    var channel: UKChannel? = null

    /**
     * Ids already sent to readMessage. Since add returns false for a duplicate, each id is
     * requested at most once per fragment instance, however often updateUi runs.
     */
    private val readRequested = mutableSetOf<String>()

    // MARK: Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A saved value takes precedence over the navigation arguments, so a recreated fragment
        // reopens the same channel.
        channelId = savedInstanceState?.getString("channelId") ?: ChannelFragmentArgs.fromBundle(arguments).channelId
        // onSaveInstanceState writes only channelId, so this value comes from the navigation
        // arguments.
        type = savedInstanceState?.getString("type") ?: ChannelFragmentArgs.fromBundle(arguments).type
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_channel,
            container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts with the closed-channel banner hidden; updateUi decides its real visibility.
        closeforum.visibility = View.GONE
        textInputEditText.inputType =
            EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE

        UKStats.sendStats(
            "SHOW_PAGE",
            "channel_detail",
            channelId
        )

        // The colour may be null, in which case tinting is skipped, but both click listeners are
        // still attached.
        UKConfig.config.mainColor.let { color ->
            color?.let { send_photo.setColorFilter(it) }
            send_photo.setOnClickListener {
                // The picked image's uri is sent only when the main user has a non-empty id.
                this.sendPicture { _, uri ->
                    if (UKUser.getMainUser().id != "")
                        sendPhoto(uri.toString())
                }
            }
            color?.let { send_button.setCardBackgroundColor(it) }
            send_button.setOnClickListener {
                sendMessage()
            }
        }

        val layoutManager = LinearLayoutManager(context)
        // reverseLayout puts adapter position 0 at the bottom, which matches updateUi's
        // newest-first ordering and its scroll to 0.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        item_view.layoutManager = layoutManager
        participants_button.setOnClickListener { view ->
            val navController = Navigation.findNavController(view)
            // Opens the generic list screen, which turns each UKUser into a UserCard whose click
            // is handled by participantOnClick.
            GenericFragment.navigate<UsersByIdsViewModel, List<UKUser>>(
                navController,
                localizedStrict("USER_LIST_PARTICIPANTS", "Participants"),
                "",
                UsersByIdsViewModel::class.java,
                { items -> items.map { item -> UserCard(item, null, View.OnClickListener {
                    participantOnClick(item, it)
                })} },
                null,
                { viewModel ->
                    viewModel.init(channel?.participants?.filter { it?.type == "USER" }?.map { it?.id ?: "" } ?: listOf("0"))
                }
            )
        }

        // The view model is scoped to this fragment, and the observer is tied to
        // viewLifecycleOwner, so emissions stop once the view is destroyed.
        val viewModel = ViewModelProviders.of(this).get(ChannelViewModel::class.java)
        viewModel.init(channelId)
        viewModel.liveData.observe(viewLifecycleOwner, Observer {
            channel = it
            updateUi(it)
        })
        this.viewModel = viewModel

        initSocket()
    }

    fun participantOnClick(user: UKUser, view: View) {
        // For channels whose informations carry a non-empty eventId, tapping a participant does
        // nothing.
        if ((this.channel?.informations)?.optString("eventId").isNullOrEmpty().not()) {
            return
        }
        val items = arrayListOf<Pair<String, (() -> Unit)>>()
        items.add(Pair(localizedStrict("SHOW_PROFIL", "Voir le profil")) { user.navigateToProfile(view) })
        // Only admins get the removal action; when removal succeeds, the tapped row is hidden
        // without reloading.
        if (UKUser.getMainUser().isAdmin) {
            items.add(Pair(localizedStrict("REMOVE_FROM_ATENDEES", "Retirer des participants")) {
                UKChannelService.deleteParticipants("USER", user.id ?: "", channelId, { view.visibility = View.GONE })
            })
        }
        // A non-admin has only the profile action, which then runs at once without a dialog.
        if (items.size == 1) {
            items[0].second.invoke()
        } else {
            val builder = AlertDialog.Builder(view.context)
            // The dialog index i matches the order of items, so each label runs its own action.
            builder.setItems(items.map { it.first }.toTypedArray()) { _: DialogInterface, i: Int -> run {
                items[i].second.invoke()
            } }
            builder.show()
        }
    }

    // Parses a socket payload into a message and lets serializable objects initialise from their raw JSON
    private fun parseMessage(string: String): UKMessage? {
        var result: Any? = null
        try {
            val parsed: Any? = Gson().fromJson<Any?>(string, object : TypeToken<UKMessage>() {}.type)
            // For an object payload, JSONArray throws, array stays null and only the single-object
            // branch can run.
            val array = try { JSONArray(string) } catch (e: Exception) { null }
            if (array != null) {
                for (index in 0 until array.length()) {
                    val jsonObject = array.get(index) as JSONObject
                    ((parsed as? List<*>)?.get(index) as? CustomSerializable)?.onInit(jsonObject.toString())
                }
            } else if (parsed is CustomSerializable) {
                // The object receives its own raw JSON so that it can fill fields Gson did not
                // map.
                parsed.onInit(string)
            }
            result = parsed
        } catch (e: Exception) {
            // Any parse or cast failure is logged, the method returns null, and each caller then
            // skips the event.
            Log.e("CustomSerializable", "${e.message}:\n$string")
        }
        return result as UKMessage?
    }

    private fun initSocket() {
        if (::socket.isInitialized) {
            socket.off()
            socket.disconnect()
        }
        socket = IO.socket("https://chat-server.example/")
        // Before inserting, the owner is resolved through UKUserService. The list is then sorted
        // ascending by parsed creation date and reversed, newest first. sortedBy puts null dates
        // first, so after the reversal undated messages end up last.
        socket?.on("newmsg") {
            if (it.isNotEmpty()) {
                val message = parseMessage((it[0] as JSONObject).toString())
                if (message == null) {
                    Log.d("ChannelFragment", "error parsing message:\n${it[0] as JSONObject}")
                } else {
                    UKUserService.getById(message.ownerId ?: "", { user ->
                        message.owner = user
                        this.channel?.messages = this.channel?.let { channelObject -> channelObject.messages?.toMutableList()?.apply {
                            this.add(message)
                        }?.sortedBy { sortedMessage ->
                            sortedMessage.mongooseCreatedAt?.let { mongooseParse(it) }
                        }?.reversed() }
                        // The redraw is posted to the main thread and is skipped when the fragment
                        // has no activity.
                        activity?.runOnUiThread {
                            this.channel?.let {
                                updateUi(it)
                            }
                        }
                    })
                }
            }
        }
        // Replaces an edited message at its existing position. An unknown id changes nothing, but
        // the channel is still redrawn.
        socket?.on("messageUpdate") {
            Log.d("ChannelFragment", "size: ${it.size}")
            Log.d("ChannelFragment", "[0]: ${it[0]}")
            if (it.isNotEmpty()) {
                val message = parseMessage((it[0] as JSONObject).toString())
                if (message != null) {
                    requireActivity().runOnUiThread {
                        UKUserService.getById(message.ownerId ?: "", { user ->
                            message.owner = user

                            // Example: with messages [a, b, c] and an update for b, the index is
                            // 1; filtering gives [a, c], and inserting at 1 gives [a, b', c].
                            val indexToInsert: Int? = if ((this.channel?.messages?.find {
                                    it.id == message.id
                                }) != null)
                                this.channel?.messages?.indexOfFirst {
                                    it.id == message.id
                                }
                            else
                                null

                            if (indexToInsert != null) {
                                this.channel?.messages = this.channel?.messages?.filter {
                                    it.id != message.id
                                }
                                this.channel?.messages = this.channel?.messages?.toMutableList()?.apply {
                                    add(indexToInsert, message)
                                }?.toList()
                            }
                            this.channel?.let { updateUi(it) }
                        })
                    }
                }
            }
        }
        socket?.on("messageDelete") {
            Log.d("ChannelFragment", "size: ${it.size}")
            Log.d("ChannelFragment", "[0]: ${it[0]}")
            if (it.isNotEmpty()) {
                val message = parseMessage((it[0] as JSONObject).toString())
                if (message != null) {
                    requireActivity().runOnUiThread {
                        // Only the id of the parsed payload is used to remove the message.
                        this.channel?.messages = this.channel?.messages?.filter {
                            it.id != message.id
                        }
                        this.channel?.let { updateUi(it) }
                    }
                }
            }
        }
        // Two join paths: this event joins with the bare channelId, while the connect event below
        // joins the "channel/" prefixed room.
        socket?.on("hellopitchr") {
            socket.emit("join", JSONArray(listOf(channelId)))
        }
        socket?.on(Socket.EVENT_CONNECT) {
            socket.emit("join", JSONArray(listOf("channel/$channelId")))
        }
        // Connecting comes last, so every handler is registered before any event can arrive.
        socket?.connect()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("channelId", channelId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        socket.disconnect()
        super.onDestroy()
    }

    // MARK: Internal

    fun updateUi(channel: UKChannel) {
        // A missing or non-String title becomes null, and the other user's full name is shown
        // instead.
        val channelTitle = try { channel.informations?.get("title") as String } catch (e: Exception) { null }
        if (channelTitle.isNullOrEmpty()) {
            channel.otherUser?.fullName?.let { (view?.findViewById<CustomTextView>(R.id.title_text))?.text = it }
        } else {
            try { channel.informations?.get("title") as String } catch (e: Exception) { null }?.let {
                (view?.findViewById<CustomTextView>(R.id.title_text))?.text = it
            }
        }

        // Visibility is reset on each call, so a channel that reopens shows its chat again.
        closeforum?.visibility = View.GONE
        chatview?.visibility = View.VISIBLE
        if (channel.close()) {
            closeforum?.visibility = View.VISIBLE
            chatview?.visibility = View.GONE
        }

        try {
            // getString throws when eventId is absent; that case is swallowed and anonym is left
            // untouched.
            if ((channel.informations)?.getString("eventId").isNullOrEmpty().not()) {
                channel.anonym = true
            }
        } catch (e: Exception) { }

        // Gives each message a back-reference to the channel it is shown in.
        channel.messages?.forEach {
            it.channel = channel
        }
        // Sorted ascending, then reversed: the newest message is at position 0, which the reversed
        // layout shows at the bottom.
        item_view?.setViewObjects(
            channel.messages
                ?.map { ChannelMessage(it) }
                ?.sortedBy { it.message.mongooseCreatedAt?.let { mongooseParse(it) } }
                ?.reversed()
                ?: listOf()
        )
        item_view?.scrollToPosition(0)

        // The register button is shown only for channels of type 1.
        if (channel.type != 1) {
            register_button?.visibility = View.GONE
            participants_button?.visibility = View.GONE
        } else {
            register_button?.visibility = View.VISIBLE
            participants_button?.visibility = View.GONE
        }

        participants_button?.visibility = View.GONE

        // The button label and its action switch between joining and leaving, depending on whether
        // the main user already participates.
        if (channel.isParticipating(UKUser.getMainUser().id ?: "").not()) {
            register_button?.text = localizedStrict("EVENT_I_JOIN", "Je participe")
            register_button?.setOnClickListener { registerToChannel() }
        } else {
            register_button?.text = localizedStrict("EVENT_I_NOT_JOIN", "Je ne participe plus")
            register_button?.setOnClickListener { unregisterToChannel() }
        }

        channel.messages?.forEach {
            // A readMessage request goes out only for messages whose read list lacks the main user
            // and whose id was not requested before.
            if ((it.read ?: emptyList()).contains(UKUser.getMainUser().id).not() && readRequested.add(it.id ?: "")) {
                UKChannelService.readMessage(
                    channelId,
                    it.id ?: "",
                    UKUser.getMainUser().id ?: "",
                    {
                        // Walk up the context wrappers to find the hosting NavBarActivity
                        var context: Context? = view?.context
                        var navBarActivity: NavBarActivity? = null
                        // Walks down baseContext through the wrapper chain and stops at the first
                        // NavBarActivity or at the first context that is not a ContextWrapper.
                        while (context is ContextWrapper) {
                            if (context is NavBarActivity) {
                                navBarActivity = context
                                break
                            }
                            context = context.baseContext
                        }
                        // Each confirmed read lowers the activity's unread counter by one.
                        navBarActivity?.let { activity ->
                            activity.unreadMessages = activity.unreadMessages - 1
                        }
                    }
                )
            }
        }
    }

    /**
     * sendMessage passes send=true to retry after joining. The retry calls sendMessage(false), so
     * if it still finds no participation it registers again without resending, and there is at
     * most one resend.
     */
    private fun registerToChannel(send: Boolean = false) {
        UKChannelService.addParticipant(
            "USER",
            UKUser.getMainUser().id ?: "",
            channelId,
            { channel ->
                this.channel = channel
                viewModel?.refreshData()
                if (send) {
                    sendMessage(false)
                }
            },
            {
                context?.let {
                    toast(it, localizedStrict("SAVE_INFORMATION_ERROR", "Erreur de connexion"))
                }
            }
        )
    }

    private fun unregisterToChannel() {
        UKChannelService.deleteParticipants(
            "USER",
            UKUser.getMainUser().id ?: "",
            channelId,
            {
                viewModel?.refreshData()
            }
        )
    }

    private fun sendMessage(resend: Boolean = true) {
        val message = textInputEditText.text.toString()
        // An empty input does nothing and shows no feedback.
        if (message.isEmpty()) {
            return
        }
        // Texts over 1024 characters are rejected with a toast and are not sent.
        if (1 > message.length || 1024 < message.length) {
            context?.let {
                toast(it, "Erreur: Votre message est trop long")
            }
            return
        }
        val channel = this.channel ?: return
        channel.let {
            // A non-participant is registered first; the text stays in the field so the resend
            // after joining can read it.
            if (it.isParticipating(UKUser.getMainUser().id ?: "").not()) {
                this.registerToChannel(resend)
                return
            }
        }
        UKStats.sendStats("MESSAGE", type)
        UKChannelService.sendMessage(
            channelId,
            "USER",
            UKUser.getMainUser().id ?: "",
            message,
            "MESSAGE",
            channel.validateMessage().not(),
            {
                viewModel?.refreshData()
            },
            {
                context?.let {
                    toast(it, localizedStrict("SAVE_INFORMATION_ERROR", "Erreur de connexion"))
                }
            }
        )
        // The field is cleared as soon as the request is issued, before the success or failure
        // callback runs.
        view?.findViewById<CustomTextInputEdit>(R.id.textInputEditText)?.setText("")
    }

    fun sendPhoto(url: String) {
        // Unlike text messages, photos skip the length and participation checks; the url is the
        // picked image's uri as a string.
        val channel = this.channel ?: return
        UKStats.sendStats("MESSAGE", type)
        UKChannelService.sendMessage(
            channelId,
            "USER",
            UKUser.getMainUser().id ?: "",
            url,
            "IMAGE",
            channel.validateMessage().not(),
            {
                viewModel?.refreshData()
            },
            {
                context?.let {
                    toast(it, localizedStrict("SAVE_INFORMATION_ERROR", "Erreur de connexion"))
                }
            }
        )
    }

}
