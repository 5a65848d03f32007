/*
 * Exposes GenericWebService.requestGet as a four-argument function with the metadata Kotlin
 * reflection uses to identify it.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestGet]. */
internal object RequestGetReference : FunctionReference(4), Function4<GenericWebService, String, Map<String, String>, Map<String, String>, Any?> {
    /**
     * params and headers share a type, so argument order alone keeps each map in its role.
     */
    override fun invoke(service: GenericWebService, url: String, params: Map<String, String>, headers: Map<String, String>): Call<String> =
        service.requestGet(url, params, headers)

    override val name: String
        get() = "requestGet"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    /**
     * This has to keep matching the JVM signature of requestGet: String, Map and Map to
     * retrofit2.Call.
     */
    override fun getSignature(): String = "requestGet(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)Lretrofit2/Call;"
}
