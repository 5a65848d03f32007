/*
 * Gives GenericWebService.requestBodyGet as a four-argument function and reports its name, owner
 * type and JVM signature for reflection.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestBodyGet]. */
internal object RequestBodyGetReference : FunctionReference(4), Function4<GenericWebService, String, String, Map<String, String>, Any?> {
    /**
     * The first argument is the target service, and url, apiToken and json pass straight through
     * to it in order.
     */
    override fun invoke(service: GenericWebService, url: String, apiToken: String, json: Map<String, String>): Call<String> =
        service.requestBodyGet(url, apiToken, json)

    override val name: String
        get() = "requestBodyGet"

    /**
     * The owner resolves to the KClass of GenericWebService.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    override fun getSignature(): String = "requestBodyGet(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lretrofit2/Call;"
}
