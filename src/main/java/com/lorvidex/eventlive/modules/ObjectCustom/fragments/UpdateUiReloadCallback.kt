/*
 * Refreshes the fragment's view model after links reload; does nothing without one.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments

class UpdateUiReloadCallback(
        private val callback: UpdateUiLinkCreatedCallback) : () -> Unit {
    override operator fun invoke() {
        callback.listener.fragment.viewModel?.refreshData()
    }
}
