/*
 * Describes ArrayList<subType>, using the concrete ArrayList rather than List, so a list type can
 * be built from an element type known only at run time.
 */
package com.gardevia.ozone.api.client.impl

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList

internal class ListParameterizedType(private val subType: Type) : ParameterizedType {
    override fun getRawType(): Type = ArrayList::class.java
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
