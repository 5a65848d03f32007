/*
 * On a failed join, refreshes the fragment's view model data when present, without using the
 * error.
 */
package com.lorvidex.eventlive.modules.event.fragments

internal class JoinEventFailureCallback(
    private val owner: AddParticipantHandler,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        owner.resultHandler.listener.fragment.viewModel?.let { it.refreshData() }
    }
}
