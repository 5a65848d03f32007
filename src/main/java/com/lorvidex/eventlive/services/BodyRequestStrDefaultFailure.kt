/*
 * Hands each failure to the owner companion's defaultFailureCallback whenever it is invoked.
 */
package com.lorvidex.eventlive.services

class BodyRequestStrDefaultFailure(private val owner:GenericWebService.Companion) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        owner.defaultFailureCallback.invoke(t)
    }
}
