package com.lorvidex.eventlive.customs

interface CustomKSerializer<T> : kotlinx.serialization.KSerializer<T>
