/*
 * Loads one doc by type and id through UKDoc.getById and posts it to the inherited data holder.
 */
package com.lorvidex.eventlive.modules.doc.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.doc.objects.UKDoc

class OneDocViewModel: CustomViewModel<UKDoc>() {

    private lateinit var type: String
    private lateinit var id: String

    /**
     * Must run before refreshData, because reading an unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun init(type: String, id: String) {
        this.type = type
        this.id = id
    }

    override fun refreshData() {
        UKDoc.getById(type, id) { doc ->
            data.value = doc
        }
    }
}
