package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.util.EnumMap

/**
 * Draws data as a barcode of the given format (a BarcodeFormat name such as "QR_CODE").
 * bundle and type are accepted for the callers' sake and not used.
 */
class QrCodeEncoder(private val data: String,
                    @Suppress("UNUSED_PARAMETER") bundle: Bundle?,
                    @Suppress("UNUSED_PARAMETER") type: String,
                    private val format: String,
                    private val dimension: Int) {

    /**
     * A dimension x dimension bitmap, black modules on white. zxing never draws smaller than the
     * code itself, so a very small dimension gives a larger bitmap.
     */
    @Throws(WriterException::class)
    fun encodeAsBitmap(): Bitmap {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Without the hint zxing encodes as ISO-8859-1, which can't hold e.g. "Café" in UTF-8.
        if (data.any { it > '\u007f' }) {
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        }
        val matrix = MultiFormatWriter().encode(data, BarcodeFormat.valueOf(format), dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    companion object {
        /** Backslash-escapes what the WIFI: QR scheme reserves (\ ; , : "), so "a;b" gives "a\;b". */
        fun escape(text: String) = text.replace(Regex("[\\\\;,:\"]")) { "\\" + it.value }
    }
}
