/*
 * Describes GenericRv3SearchResult<subType> with no owner type, for building a search result type
 * whose item type is known only at run time.
 */
package com.gardevia.ozone.api.client.impl

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class SearchResultParameterizedType(private val subType: Type) : ParameterizedType {
    override fun getRawType(): Type = GenericRv3SearchResult::class.java
    override fun getOwnerType(): Type? = null
    override fun getActualTypeArguments(): Array<Type> = arrayOf(subType)
}
