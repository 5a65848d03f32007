/*
 * Turns GenericWebService.requestPost into a Function4 value that reports the method's name, owner
 * type and descriptor.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestPost]. */
internal object RequestPostReference : FunctionReference(4), Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Any?> {
    /**
     * The service is supplied on each call, so one shared object works for any GenericWebService
     * instance.
     */
    override fun invoke(service: GenericWebService, url: String, formUrlEncoded: Map<String, String>, headers: Map<String, String>): Call<String> =
        service.requestPost(url, formUrlEncoded, headers)

    override val name: String
        get() = "requestPost"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    /**
     * The map parameters appear as raw java/util/Map because JVM descriptors erase generics.
     */
    override fun getSignature(): String = "requestPost(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)Lretrofit2/Call;"
}
