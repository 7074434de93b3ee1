/*
 * Wraps a product id string, and two instances are equal when their ids match.
 */
package com.calravel.base.model

data class Product(var productId: String)
