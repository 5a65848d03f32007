/*
 * Forwards each Throwable to the companion's defaultFailureCallback; fits any (Throwable) -> Unit
 * parameter.
 */
package com.lorvidex.eventlive.services

class CallbackHandlerLambda1(private val companion: GenericWebService.Companion) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    
        companion.defaultFailureCallback(t)
    
    }
}
