/*
 * Failure handler that hands each Throwable to GenericWebService.defaultFailureCallback.
 */
package com.lorvidex.eventlive.utils

import com.lorvidex.eventlive.services.GenericWebService

val RequestDefaultFailure : (Throwable)-> Unit = {
	GenericWebService.defaultFailureCallback(it)
}
