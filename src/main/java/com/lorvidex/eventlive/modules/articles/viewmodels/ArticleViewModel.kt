/*
 * Exposes only the articles whose publication window contains the current time. They are fetched
 * through the shared article loader with this view model's group filter.
 */
package com.lorvidex.eventlive.modules.articles.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvidex.eventlive.customs.CustomViewModel
import com.lorvidex.eventlive.modules.articles.objects.UKArticle
import java.util.Date

class ArticleViewModel: CustomViewModel<List<UKArticle>>() {

    private val _articles = MutableLiveData<List<UKArticle>>()
    /**
     * The base getter's result is discarded, so observers always receive the private filtered
     * list.
     */
    override fun getLiveData(): LiveData<List<UKArticle>> {
            super.getLiveData()
            return _articles
        }

    override fun refreshData() {
        // Both comparisons are strict, so an article that begins or ends at exactly the current
        // moment is dropped.
        UKArticle.getAll(groupFilter) { events ->
            // Keep only the articles whose publication period includes now
            _articles.value = events.filter { event ->
                event.dateBegin < Date() && event.dateEnd > Date()
            }
        }
    }
}
