/*
 * A kotlinx.serialization KSerializer type that adds no members.
 */
package com.lorvidex.eventlive.customs

import kotlinx.serialization.KSerializer

interface CustomKSerializer<T> : KSerializer<T>
