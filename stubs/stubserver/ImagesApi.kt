// Stand-in server (not part of the app): the image hosts the app loads pictures from. Any
// .png/.jpg/.jpeg/.gif path (and ui-avatars.com/api?name=) answers a small PNG, one plain colour
// drawn from the path (or the name), so different pictures look different.
package stubserver

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class ImagesApi : Backend {
    override val hosts = listOf("www.sample-events.example", "www.events-portal.example", "ui-avatars.com", "storage.example")

    override fun handle(req: Request, ctx: Context): Response? {
        if (req.method != "GET") return null
        val key = when {
            req.host == "ui-avatars.com" && req.path == "api" -> req.param("name").orEmpty()
            Regex("\\.(png|jpe?g|gif)$", RegexOption.IGNORE_CASE).containsMatchIn(req.path) -> req.host + "/" + req.path
            else -> return null
        }
        return Response.bytes(png(key), "image/png")
    }

    private fun png(key: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = (key.hashCode() and 0x7f7f7f) or 0x404040
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
