// Stand-in server (not part of the app): one process-wide server that plays every back end the app
// calls, on an in-memory store seeded from stubs/seed.json.
//
// Start:  stubserver.StubServer.start(java.io.File("stubs/seed.json"))
//   - HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 for every REST host (routed by Host header),
//     socket.io (Engine.IO 4 / Socket.IO 4, netty-socketio) over TLS on 127.0.0.2:443 for chat-server.example.
//   - Idempotent per JVM: a second start() (another Robolectric sandbox class loader included) resets
//     the running store to the given seed; the server itself always runs in the system class loader,
//     outside Robolectric's instrumentation, so its clocks and threads are the real ones.
//   - Needs root (ports 80/443). Its Netty threads for socket.io are not daemons: a launcher's main
//     ends with System.exit.
// JVM flags for every client (the app under Robolectric, tests, launcher), from the project root:
//   -Djdk.net.hosts.file=stubs/hosts
//   -Djavax.net.ssl.trustStore=stubs/stubserver.p12 -Djavax.net.ssl.trustStorePassword=changeit
//   -Djavax.net.ssl.trustStoreType=PKCS12
// The certificate (stubs/stubserver.p12, password changeit, 100 years, SANs = every host in stubs/hosts)
// was made once with: keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 36500
//   -dname CN=stub-server -ext SAN=dns:<each host of stubs/hosts>,ip:127.0.0.1,ip:127.0.0.2
//   -keystore stubs/stubserver.p12 -storetype PKCS12 -storepass changeit
// then its certificate exported and imported back as the trusted entry "stubserver-trust".
// Admin (host stub-admin.example, or https://127.0.0.1/): POST /reset [seed JSON], GET /store,
// GET /store/<collection>, GET /store/<collection>/<id>, PUT /store/<collection> (object or array), GET /info.
package stubserver

import com.google.gson.JsonParser
import io.netty.channel.Channel
import io.netty.handler.ssl.SslContextBuilder
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.InvocationTargetException
import java.net.BindException
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object StubServer {
    const val PASSWORD = "changeit"

    private class Running(val store: Store, var seed: File, val channels: List<Channel>)

    private var running: Running? = null

    /** Starts the server once per JVM, or resets the running one's store to [seed]. */
    @JvmStatic
    @Synchronized
    fun start(seed: File) {
        val system = ClassLoader.getSystemClassLoader()
        if (StubServer::class.java.classLoader !== system) {
            val shared = try { Class.forName(StubServer::class.java.name, true, system) } catch (e: ClassNotFoundException) { null }
            if (shared != null && shared !== StubServer::class.java) {
                try {
                    shared.getMethod("start", File::class.java).invoke(null, seed)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                return
            }
        }
        startHere(seed.absoluteFile)
    }

    private fun startHere(seed: File) {
        running?.let { r ->
            synchronized(r.store) { r.store.load(seed) }
            r.seed = seed
            return
        }
        val keystore = keystoreFor(seed)
        val store = Store().apply { load(seed) }
        val chat = ChatServer(keystore, PASSWORD)
        val ctx = Context(store, chat)
        val router = Router(ctx, backends())
        val ssl = SslContextBuilder.forServer(keyManagers(keystore)).build()
        val https = HttpFront(router, ssl)
        val http = HttpFront(router, null)
        val channels = mutableListOf<Channel>()
        try {
            channels += https.bind("127.0.0.1", 443)
        } catch (e: BindException) {
            // Bound by an earlier instance (another class loader of this JVM): reset that one instead.
            https.shutdown()
            http.shutdown()
            resetRunning(seed, keystore)
            return
        }
        channels += http.bind("127.0.0.1", 80)
        chat.start()
        running = Running(store, seed, channels).also { r ->
            admin.seedFile = { r.seed }
        }
    }

    private val admin = AdminApi()

    private fun backends(): List<Backend> = listOf(
        admin,
        ApplicationsApi(),
        TranslationsApi(),
        StatsApi(),
        CatalogApi(),
        GeolocationApi(),
        UsersApi(),
        MessagingApi(),
        NotificationsApi(),
        TwitterApi(),
        StorageApi(),
        BranchApi(),
        MapwizeApi(),
        CapIndustrieApi(),
        LinkedinApi(),
        EventbriteApi(),
        ImagesApi(),
    )

    private fun keystoreFor(seed: File): File =
        listOf(File(seed.parentFile, "stubserver.p12"), File("stubs/stubserver.p12")).firstOrNull { it.exists() }
            ?: throw IllegalStateException("stubserver.p12 not found beside ${seed.path} nor in stubs/")

    private fun keyStore(file: File): KeyStore =
        KeyStore.getInstance("PKCS12").apply { FileInputStream(file).use { load(it, PASSWORD.toCharArray()) } }

    private fun keyManagers(file: File): KeyManagerFactory =
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore(file), PASSWORD.toCharArray()) }

    /** Asks the instance that holds the ports to reset its store; it must be one of this process. */
    private fun resetRunning(seed: File, keystore: File) {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore(keystore)) }
        val ssl = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
        fun call(method: String, path: String, body: ByteArray?): String {
            val c = URL("https://127.0.0.1$path").openConnection() as HttpsURLConnection
            c.sslSocketFactory = ssl.socketFactory
            c.requestMethod = method
            if (body != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(body) }
            }
            val code = c.responseCode
            val text = (if (code < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes()) } ?: ""
            if (code != HttpURLConnection.HTTP_OK) throw IllegalStateException("stub server admin $path: $code $text")
            return text
        }
        val pid = JsonParser.parseString(call("GET", "/info", null)).asJsonObject.str("pid")
        if (pid != ProcessHandle.current().pid().toString())
            throw IllegalStateException("ports 80/443 are held by another process (pid $pid), not by a stub server of this JVM")
        call("POST", "/reset", seed.readBytes())
    }
}
