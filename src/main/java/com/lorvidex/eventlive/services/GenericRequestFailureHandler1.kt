/*
 * A function object that forwards each Throwable it gets to the companion's
 * defaultFailureCallback.
 */
package com.lorvidex.eventlive.services

class GenericRequestFailureHandler1(private val outer: GenericWebService.Companion) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        outer.defaultFailureCallback.invoke(t)
    }
}
