/*
 * A singleton no-op callback; invoking it returns without any work.
 */
package com.lorvidex.eventlive.modules.user.objects

internal object InitGroupsNoOpD : () -> Unit {
    override fun invoke() {
    }
}
