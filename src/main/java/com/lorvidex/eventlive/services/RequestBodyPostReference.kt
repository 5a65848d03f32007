/*
 * Binds GenericWebService.requestBodyPost to a Function4 object that carries reflection metadata
 * for that method.
 */
package com.lorvidex.eventlive.services

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import retrofit2.Call

/** Callable reference to [GenericWebService.requestBodyPost]. */
internal object RequestBodyPostReference : FunctionReference(4), Function4<GenericWebService, String, String, Map<String, String>, Any?> {
    /**
     * The declared result is Call<String>, narrower than the Any? of the Function4 type, so direct
     * callers get the typed Call.
     */
    override fun invoke(service: GenericWebService, url: String, apiToken: String, json: Map<String, String>): Call<String> =
        service.requestBodyPost(url, apiToken, json)

    override val name: String
        get() = "requestBodyPost"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(GenericWebService::class.java)

    /**
     * This descriptor has to stay in step with the parameters and return type of requestBodyPost.
     */
    override fun getSignature(): String = "requestBodyPost(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lretrofit2/Call;"
}
