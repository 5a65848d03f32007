// Stand-in for QRGen's Android QRCode (not served by any registry): only from(text).bitmap(), which the app
// calls. The zxing core encodes the text into a QR code, drawn black on white in a 125 x 125 Bitmap.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

class QRCode private constructor(private val text: String) {
    companion object {
        private const val SIZE = 125

        @JvmStatic
        fun from(text: String) = QRCode(text)
    }

    fun bitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height) { i -> if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
