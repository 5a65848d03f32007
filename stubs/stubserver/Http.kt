// Stand-in server (not part of the app): the HTTP(S) front of stubserver. One Netty server per port
// serves every back end; a request goes to the Backend registered for its Host header.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpHeaderNames
import io.netty.handler.codec.http.HttpHeaderValues
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.HttpUtil
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.ssl.SslContext
import io.netty.util.concurrent.DefaultThreadFactory
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.charset.StandardCharsets.UTF_8

/** An answer with a status other than 2xx, thrown by a back end and written as {"error": message}. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

class Request(
    val method: String,
    val host: String,
    /** Path segments, each percent-decoded on its own (so an encoded "/" stays inside its segment). */
    val segments: List<String>,
    /** Query parameters, decoded as forms are ("+" is a space); repeated names keep every value. */
    val query: Map<String, List<String>>,
    private val headers: Map<String, String>,
    val body: ByteArray,
) {
    val path: String get() = segments.joinToString("/")

    fun header(name: String): String? = headers[name.lowercase()]

    fun param(name: String): String? = query[name]?.firstOrNull()

    /** Values of key[0], key[1] … in index order (the app's List.toEncodedMap form), also key[] and key. */
    fun indexed(key: String): List<String>? = indexedParams(query, key)

    val text: String get() = String(body, UTF_8)

    /** The body as application/x-www-form-urlencoded fields. */
    fun form(): Map<String, List<String>> = parseParams(text)

    fun formValue(name: String): String? = form()[name]?.firstOrNull()

    /** The body as JSON (an empty body reads as an empty object). */
    fun json(): JsonElement = if (text.isBlank()) JsonObject() else JsonParser.parseString(text)

    fun jsonObject(): JsonObject = json().let {
        if (it.isJsonObject) it.asJsonObject else throw HttpError(400, "a JSON object is expected")
    }

    /** Matches the path against a pattern such as "objects/{type}/{id}"; gives the named parts or null. */
    fun match(pattern: String): Map<String, String>? {
        val parts = pattern.split("/")
        if (parts.size != segments.size) return null
        val found = HashMap<String, String>()
        for (i in parts.indices) {
            val p = parts[i]
            if (p.startsWith("{") && p.endsWith("}")) found[p.substring(1, p.length - 1)] = segments[i]
            else if (p != segments[i]) return null
        }
        return found
    }

    fun route(method: String, pattern: String): Map<String, String>? =
        if (this.method == method) match(pattern) else null
}

class Response(
    val status: Int,
    val body: ByteArray,
    val contentType: String,
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()
        fun json(value: JsonElement, status: Int = 200) =
            Response(status, gson.toJson(value).toByteArray(UTF_8), "application/json; charset=utf-8")
        fun text(value: String, contentType: String = "text/plain; charset=utf-8", status: Int = 200) =
            Response(status, value.toByteArray(UTF_8), contentType)
        fun bytes(value: ByteArray, contentType: String) = Response(200, value, contentType)
        fun redirect(location: String) = Response(302, ByteArray(0), "text/plain", mapOf("Location" to location))
    }
}

/** One back end (one host or a few). handle() answers null when no route matches (a 404). */
interface Backend {
    val hosts: List<String>
    fun handle(req: Request, ctx: Context): Response?
}

/** What a back end may use: the store, the socket.io chat server, the server's own settings. */
class Context(val store: Store, val chat: ChatServer?)

class Router(private val ctx: Context, backends: List<Backend>) {
    private val byHost = HashMap<String, Backend>()

    init {
        backends.forEach { b -> b.hosts.forEach { byHost[it] = b } }
    }

    fun dispatch(req: Request): Response {
        val backend = byHost[req.host] ?: return error(404, "unknown host ${req.host}")
        return try {
            // One request at a time works on the store, so every answer sees a consistent state.
            synchronized(ctx.store) { backend.handle(req, ctx) } ?: error(404, "no route ${req.method} /${req.path}")
        } catch (e: HttpError) {
            error(e.status, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            error(if (e is IllegalStateException || e is com.google.gson.JsonParseException) 400 else 500, e.toString())
        }
    }

    private fun error(status: Int, message: String) =
        Response.json(JsonObject().apply { addProperty("error", message) }, status)
}

/** A Netty HTTP server on one address and port, TLS when sslContext is given. */
class HttpFront(private val router: Router, private val sslContext: SslContext?) {
    private val group = NioEventLoopGroup(2, DefaultThreadFactory("stubserver-http", true))

    fun bind(address: String, port: Int): Channel {
        val bootstrap = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    sslContext?.let { ch.pipeline().addLast(it.newHandler(ch.alloc())) }
                    ch.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(64 * 1024 * 1024), Handler())
                }
            })
        return bootstrap.bind(InetAddress.getByName(address), port).sync().channel()
    }

    fun shutdown() {
        group.shutdownGracefully()
    }

    private inner class Handler : SimpleChannelInboundHandler<FullHttpRequest>() {
        override fun channelRead0(ctx: ChannelHandlerContext, msg: FullHttpRequest) {
            val uri = msg.uri()
            val rawPath = uri.substringBefore('?').substringBefore('#')
            val rawQuery = if (uri.contains('?')) uri.substringAfter('?') else ""
            val headers = HashMap<String, String>()
            msg.headers().forEach { headers[it.key.lowercase()] = it.value }
            val host = (headers["host"] ?: "").substringBefore(':').lowercase()
            val body = ByteArray(msg.content().readableBytes()).also { msg.content().getBytes(msg.content().readerIndex(), it) }
            val req = Request(
                method = msg.method().name(),
                host = host,
                segments = rawPath.split('/').filter { it.isNotEmpty() }.map { percentDecode(it, false) },
                query = parseParams(rawQuery),
                headers = headers,
                body = body,
            )
            val res = router.dispatch(req)
            val out = DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(res.status), Unpooled.wrappedBuffer(res.body))
            out.headers().set(HttpHeaderNames.CONTENT_TYPE, res.contentType)
            out.headers().set(HttpHeaderNames.CONTENT_LENGTH, res.body.size)
            res.headers.forEach { (k, v) -> out.headers().set(k, v) }
            val keepAlive = HttpUtil.isKeepAlive(msg)
            if (keepAlive) out.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE)
            val future = ctx.writeAndFlush(out)
            if (!keepAlive) future.addListener(ChannelFutureListener.CLOSE)
        }

        @Deprecated("Deprecated in Java")
        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            ctx.close()
        }
    }
}

/** Parses "a=1&b[0]=x" the way forms are read: "+" is a space, bad "%" sequences stay as they are. */
fun parseParams(raw: String): Map<String, List<String>> {
    val out = LinkedHashMap<String, MutableList<String>>()
    if (raw.isEmpty()) return out
    raw.split('&').filter { it.isNotEmpty() }.forEach { pair ->
        val name = percentDecode(pair.substringBefore('='), true)
        val value = if (pair.contains('=')) percentDecode(pair.substringAfter('='), true) else ""
        out.getOrPut(name) { mutableListOf() }.add(value)
    }
    return out
}

fun indexedParams(params: Map<String, List<String>>, key: String): List<String>? {
    val indexed = params.entries.mapNotNull { (k, v) ->
        val m = Regex("^" + Regex.escape(key) + "\\[(\\d*)]$").find(k) ?: return@mapNotNull null
        (m.groupValues[1].toIntOrNull() ?: Int.MAX_VALUE) to v
    }.sortedBy { it.first }.flatMap { it.second }
    val plain = params[key] ?: emptyList()
    return if (indexed.isEmpty() && plain.isEmpty()) null else indexed + plain
}

fun percentDecode(s: String, plusIsSpace: Boolean): String {
    val out = ByteArrayOutputStream()
    var i = 0
    while (i < s.length) {
        val c = s[i]
        if (c == '%' && i + 2 < s.length && Character.digit(s[i + 1], 16) >= 0 && Character.digit(s[i + 2], 16) >= 0) {
            out.write(Character.digit(s[i + 1], 16) * 16 + Character.digit(s[i + 2], 16))
            i += 3
            continue
        }
        if (c == '+' && plusIsSpace) out.write(' '.code) else out.write(c.toString().toByteArray(UTF_8))
        i++
    }
    return String(out.toByteArray(), UTF_8)
}
