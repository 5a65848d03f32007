package com.lorvidex.eventlive.modules.event.fragments

internal class JoinEventFailureCallback(
    private val owner: JoinEventOwner,
) : (Throwable) -> Unit {
    /**
     * A failed join also refreshes, as on success, but sends no stat.
     */
    override fun invoke(throwable: Throwable) {
        owner.owner.owner.fragment.viewModel?.let { it.refreshData() }
    }
}
