/*
 * Immutable tree node: an item plus child nodes grouped by reference name.
 */
package com.gardevia.ozone.api.model

data class ItemTreeNode<T : IItem> (
    val item: T,
    val references: Map<String, List<ItemTreeNode<T>>> = HashMap()
)
