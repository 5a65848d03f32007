/*
 * Callable reference to ItemTextPairHolder.initPicture that can be passed as a three-argument
 * function taking a holder, a pair and an optional adapter. Its name, owner and JVM signature tell
 * Kotlin reflection which member it stands for. Calling invoke forwards the pair and adapter to
 * that holder's initPicture.
 */
package com.lorvidex.eventlive.viewobjects

import com.lorvidex.eventlive.customs.CustomAdapter
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object InitPictureReference : FunctionReference(3), Function3<ItemTextPair.ItemTextPairHolder, ItemTextPair, CustomAdapter?, Any?> {
    override val name: String
        get() = "initPicture"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(ItemTextPair.ItemTextPairHolder::class.java)

    override fun getSignature(): String =
        "initPicture(Lcom/lorvidex/eventlive/viewobjects/ItemTextPair;Lcom/lorvidex/eventlive/customs/CustomAdapter;)V"

    override fun invoke(p1: ItemTextPair.ItemTextPairHolder, p2: ItemTextPair, p3: CustomAdapter?) {
        p1.initPicture(p2, p3)
    }
}
