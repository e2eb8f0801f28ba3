/*
 * Pairs a Product with the epoch-millisecond time it was cached, which defaults to the moment of
 * creation.
 */
package com.google.vending

import com.framework.pay.internal.Product

class CachedProduct(
    val product: Product,
    val timestamp: Long = System.currentTimeMillis()
)
