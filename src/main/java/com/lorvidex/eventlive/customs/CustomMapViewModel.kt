package com.lorvidex.eventlive.customs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Besides data, one live value per key: getLiveData(key) calls refreshData(key), which subclasses
 * write to fill getValue(key).
 */
open class CustomMapViewModel<T> : CustomViewModel<T>() {
    private val values = HashMap<Any, MutableLiveData<*>>()

    @Suppress("UNCHECKED_CAST")
    fun getValue(key: Any): MutableLiveData<T> = values.getOrPut(key) { MutableLiveData<T>() } as MutableLiveData<T>

    @JvmName("getTypedValue")
    @Suppress("UNCHECKED_CAST")
    fun <V> getValue(key: Any): MutableLiveData<V> = values.getOrPut(key) { MutableLiveData<V>() } as MutableLiveData<V>

    override fun getLiveData(key: Any): LiveData<T> {
        refreshData(key)
        return getValue(key)
    }

    open fun refreshData(key: Any) {}
}
