/*
 * After a failed channel removal, reloads the fragment's view model data. The error value is not
 * read.
 */
package com.lorvidex.eventlive.modules.event.fragments

class UnjoinErrorHandler(val handler: RemoveParticipantHandler) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        handler.resultHandler.listener.fragment.viewModel?.refreshData()
    }
}
