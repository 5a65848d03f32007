package com.lorvidex.eventlive.utils

import android.graphics.Color
import com.lorvidex.eventlive.customs.CustomKSerializer
import java.util.Date
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializer
import kotlinx.serialization.internal.SerialClassDescImpl

object Serializers {
    @Serializer(forClass = Date::class)
    object MongooseDateSerializer : KSerializer<Date?> {
        override val descriptor: SerialDescriptor = SerialClassDescImpl("java.util.Date")

        override fun deserialize(input: Decoder): Date? {
            val unparsed = input.decodeString()

            // An empty string decodes to null, mirroring serialize, which writes null as an empty
            // string.
            return if (unparsed.isEmpty()) null else mongooseParse(unparsed)
        }


        override fun serialize(output: Encoder, obj: Date?) {
            // A null from mongooseFormat also becomes empty, so it reads back as null.
            val parsed = if (obj == null) "" else mongooseFormat(obj) ?: ""

            output.encodeString(parsed)
        }

    }

    @Serializer(forClass = Int::class)
    object ColorSerializer : CustomKSerializer<Int> {
        override val descriptor: SerialDescriptor = SerialClassDescImpl("kotlin.Int")

        override fun deserialize(input: Decoder): Int {
            return Color.parseColor(input.decodeString())
        }

        override fun serialize(output: Encoder, obj: Int) {
            // Opaque red 0xFFFF0000 becomes "#ffff0000", which parseColor reads as #AARRGGBB.
            output.encodeString("#" + Integer.toHexString(obj))
        }

    }
}
