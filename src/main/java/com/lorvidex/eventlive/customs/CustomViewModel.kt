package com.lorvidex.eventlive.customs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvidex.eventlive.objects.UKConfig
import com.lorvidex.eventlive.utils.update

/**
 * Live data that reloads from the back end: reading it through getLiveData() (or liveData) calls
 * refreshData(), which subclasses write to fill data. groupFilter, moduleConfig and contextList
 * are set by the screen before it reads.
 */
open class CustomViewModel<T> : ViewModel() {
    val data: MutableLiveData<T> = MutableLiveData()

    @get:JvmName("liveDataValue")
    val liveData: LiveData<T>
        get() = getLiveData()

    @get:JvmName("groupFilterValue")
    @set:JvmName("assignGroupFilter")
    var groupFilter: List<String>? = null

    @get:JvmName("moduleConfigValue")
    @set:JvmName("assignModuleConfig")
    var moduleConfig: UKConfig.Companion.Module? = null

    @get:JvmName("contextListValue")
    @set:JvmName("assignContextList")
    var contextList: Context? = null

    open fun getLiveData(): LiveData<T> {
        refreshData()
        return data
    }

    open fun getLiveData(key: Any): LiveData<T> = data

    open fun refreshData() {}

    fun getGroupFilter(): List<String>? = groupFilter

    fun setGroupFilter(groupFilter: List<String>?) {
        this.groupFilter = groupFilter
    }

    fun setModuleConfig(moduleConfig: UKConfig.Companion.Module?) {
        this.moduleConfig = moduleConfig
    }

    fun setContextList(contextList: Context?) {
        this.contextList = contextList
    }

    fun update(liveData: MutableLiveData<*>) = liveData.update()
}
