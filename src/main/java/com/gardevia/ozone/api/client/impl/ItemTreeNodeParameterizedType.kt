/*
 * Describes the generic type ItemTreeNode<subType>, so a tree node type can be handed to
 * reflection-based code when subType is known only at run time.
 */
package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.model.ItemTreeNode
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ItemTreeNodeParameterizedType(private val subType: Type) : ParameterizedType {
    override fun getRawType(): Type = ItemTreeNode::class.java
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
