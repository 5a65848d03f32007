/*
 * Adapts a no-argument callback to one taking a UKUser, whose value is ignored.
 */
package com.lorvidex.eventlive.modules.user.objects

internal class SaveCallback(private val callback: () -> Unit) : (UKUser?) -> Unit {

    override fun invoke(returnObj: UKUser?) {
        callback()
    }

}
