/*
 * Calls the owner producer and casts the result, throwing ClassCastException if it is not a
 * ViewModelStoreOwner.
 */
package com.zalvabex.faceidpro.edgelighting.home

import androidx.lifecycle.ViewModelStoreOwner

class OwnerSupplier(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
