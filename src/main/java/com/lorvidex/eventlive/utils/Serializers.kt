/*
 * Holds kotlinx.serialization serializers that encode values as single string primitives.
 * MongooseDateSerializer turns dates into text through the mongoose helpers, with an empty string
 * standing for null. ColorSerializer turns colour ints into "#AARRGGBB" text and back.
 */
package com.lorvidex.eventlive.utils

import android.graphics.Color
import com.lorvidex.eventlive.customs.CustomKSerializer
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object Serializers {
    @Serializer(forClass = Date::class)
    object MongooseDateSerializer : KSerializer<Date?> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.util.Date", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Date? {
            val unparsed = decoder.decodeString()

            return if (unparsed.isEmpty()) null else mongooseParse(unparsed)
        }


        override fun serialize(encoder: Encoder, value: Date?) {
            val parsed = if (value == null) "" else mongooseFormat(value) ?: ""

            encoder.encodeString(parsed)
        }

    }

    @Serializer(forClass = Int::class)
    object ColorSerializer : CustomKSerializer<Int> {
        // "kotlin.Int" names the built-in Int serializer, so this string form gets its own name
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("android.graphics.Color", PrimitiveKind.STRING)

        /**
         * Color.parseColor accepts "#RRGGBB" and "#AARRGGBB" and throws IllegalArgumentException
         * on malformed text.
         */
        override fun deserialize(decoder: Decoder): Int {
            return Color.parseColor(decoder.decodeString())
        }

        override fun serialize(encoder: Encoder, value: Int) {
            // Padding to 8 digits keeps the alpha byte. For example, 0x00FF0000 becomes
            // "#00ff0000" rather than "#ff0000", which parseColor would read back as opaque red.
            encoder.encodeString("#" + Integer.toHexString(value).padStart(8, '0'))
        }

    }
}
