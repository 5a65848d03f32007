package com.lorvidex.eventlive.customs

/**
 * A parsed object that completes itself from its own raw JSON after Gson has filled it.
 */
interface CustomSerializable {
    fun onInit(json: String)

    companion object
}
