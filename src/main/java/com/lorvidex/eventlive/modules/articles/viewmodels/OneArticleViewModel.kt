/*
 * Loads one article by id into the base view model's data. init must run before refreshData,
 * because id is lateinit.
 */
package com.lorvidex.eventlive.modules.articles.viewmodels

import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.articles.objects.UKArticle

class OneArticleViewModel: CustomViewModel<UKArticle>() {
    private lateinit var id : String
    fun init(id : String) {
        this.id = id
    }

    override fun refreshData() {
        UKArticle.getById(id) {
            data.value = it
        }
    }
}
