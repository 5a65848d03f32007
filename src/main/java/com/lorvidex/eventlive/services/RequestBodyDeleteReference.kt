/*
 * Wraps GenericWebService.requestBodyDelete as a Function4 value that carries the name, owner and
 * signature Kotlin reflection reads.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestBodyDelete]. */
internal object RequestBodyDeleteReference : FunctionReference(4), Function4<GenericWebService, String, String, Map<String, String>, Any?> {
    /**
     * Arity 4 counts the service receiver plus url, apiToken and json, and the Call from the
     * service comes back unchanged.
     */
    override fun invoke(service: GenericWebService, url: String, apiToken: String, json: Map<String, String>): Call<String> =
        service.requestBodyDelete(url, apiToken, json)

    override val name: String
        get() = "requestBodyDelete"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    /**
     * The descriptor, String, String, Map to retrofit2.Call, has to match the service method for
     * reflection to resolve it.
     */
    override fun getSignature(): String = "requestBodyDelete(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lretrofit2/Call;"
}
