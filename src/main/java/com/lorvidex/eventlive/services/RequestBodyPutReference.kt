/*
 * Presents GenericWebService.requestBodyPut as a callable reference of arity 4, with a name, owner
 * and signature for reflection.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestBodyPut]. */
internal object RequestBodyPutReference : FunctionReference(4), Function4<GenericWebService, String, String, Map<String, String>, Any?> {
    /**
     * Forwards url, apiToken and json in the same order to the given service.
     */
    override fun invoke(service: GenericWebService, url: String, apiToken: String, json: Map<String, String>): Call<String> =
        service.requestBodyPut(url, apiToken, json)

    override val name: String
        get() = "requestBodyPut"

    /**
     * Reflection builds or reuses the KClass of GenericWebService as the owner.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    override fun getSignature(): String = "requestBodyPut(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lretrofit2/Call;"
}
