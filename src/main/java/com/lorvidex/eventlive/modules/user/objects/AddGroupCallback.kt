/*
 * Wraps a no-argument callback so it can be passed as a function object.
 */
package com.lorvidex.eventlive.modules.user.objects

internal class AddGroupCallback(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() = callback()

}
