/*
 * Represents GenericWebService.requestPut as a four-argument callable, with reflection metadata
 * that describes that method.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestPut]. */
internal object RequestPutReference : FunctionReference(4), Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Any?> {
    /**
     * url, formUrlEncoded and headers reach requestPut in the same order, and the resulting Call
     * is returned as is.
     */
    override fun invoke(service: GenericWebService, url: String, formUrlEncoded: Map<String, String>, headers: Map<String, String>): Call<String> =
        service.requestPut(url, formUrlEncoded, headers)

    /**
     * Reflection reports this as the name of the referenced function, so it has to equal the
     * service method's name.
     */
    override val name: String
        get() = "requestPut"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    override fun getSignature(): String = "requestPut(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)Lretrofit2/Call;"
}
