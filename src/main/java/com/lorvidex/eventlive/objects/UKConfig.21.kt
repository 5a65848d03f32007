/*
 * Models a list of user state names that behaves as a read-only string collection and is stored as
 * one comma-separated string. The serializer joins the list with commas on write and splits it on
 * read.
 */
package com.lorvidex.eventlive.objects

import com.lorvidex.eventlive.customs.CustomKSerializer
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.internal.SerialClassDescImpl

@Serializable
class UKConfig {

    companion object {

        data class UserStates(val states: List<String> = emptyList()) : Collection<String> {

            override val size: Int
                get() = states.size

            /**
             * Goes straight to the list, so unlike contains an empty list holds no elements here:
             * empty states with non-empty input gives false.
             */
            override fun containsAll(elements: Collection<String>): Boolean {
                return states.containsAll(elements)
            }

            /**
             * Checks every pair with two loops, costing size times input size, and ignores the
             * empty-list rule of contains: if either side is empty the result is false.
             */
            fun hasOneOf(elements: Collection<String>): Boolean {
                for (item in this)
                    for (element in elements)
                        if (item == element) return true
                return false
            }

            override fun isEmpty(): Boolean {
                return states.isEmpty()
            }

            override fun iterator(): Iterator<String> {
                return states.iterator()
            }

            // An empty list of states matches every state.
            override fun contains(element: String): Boolean {
                return if (states.isEmpty()) true else states.contains(element)
            }

            override fun toString(): String {
                return states.joinToString(",")
            }
        }

        // Reads and writes the states as one comma-separated string.
        @Serializer(forClass = UserStates::class)
        object UserStatesSerializer : CustomKSerializer<UserStates> {

            override val descriptor: SerialDescriptor = SerialClassDescImpl(UserStates::class.qualifiedName!!)
                .apply {
                    addElement("states")
                }

            override fun deserialize(input: Decoder): UserStates {
                // Empty pieces are dropped, so "a,,b" reads as [a, b] and an empty string reads as
                // an empty list, which contains treats as matching any state.
                return input.decodeString().split(',').filter {
                    it.isNotEmpty()
                }.let {
                    UserStates(it)
                }
            }

            override fun serialize(output: Encoder, obj: UserStates) {
                // Writes the same comma-joined form as toString, which deserialize splits apart
                // again.
                output.encodeString(obj.states.joinToString(","))
            }
        }
    }
}
