// Stand-in server (not part of the app): the socket.io server of chat-server.example (netty-socketio,
// Engine.IO 4 / Socket.IO 4 as io.socket:socket.io-client 2.x speaks it), over TLS on 127.0.0.2:443.
// A client joins rooms by emitting "join" with ["channel/<id>"]; MessagingApi emits newmsg,
// messageUpdate and messageDelete to the room "channel/<id>".
package stubserver

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.io.File

class ChatServer(keystore: File, password: String) {
    private val mapper = ObjectMapper()
    private val server: SocketIOServer

    init {
        val config = Configuration().apply {
            setHostname("127.0.0.2")
            setPort(443)
            setKeyStore(ByteArrayInputStream(keystore.readBytes()))
            setKeyStorePassword(password)
            setKeyStoreFormat("PKCS12")
            setSSLProtocol("TLS")
            socketConfig.isReuseAddress = true // a run started just after another can bind while old connections close
        }
        server = SocketIOServer(config)
        server.addEventListener("join", Any::class.java) { client, data, _ ->
            val rooms = when (data) {
                is List<*> -> data.map { it.toString() }
                null -> emptyList()
                else -> listOf(data.toString())
            }
            rooms.forEach { client.joinRoom(it) }
        }
    }

    fun start() = server.start()

    /** How many clients have joined [room] (for the tests, through AdminApi). */
    fun clients(room: String): Int = server.getRoomOperations(room).clients.size

    /** Sends [event] with the document as its one argument to every client in [room]. */
    fun emit(room: String, event: String, payload: JsonObject) {
        server.getRoomOperations(room).sendEvent(event, mapper.readTree(payload.toString()))
    }
}
