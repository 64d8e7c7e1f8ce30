/*
 * Fills the type graph with one node per cache entry and one edge from each named super type or
 * trait to that entry. TypeCache runs it once through Map.forEach while building the graph.
 */
package com.gardevia.ozone.api.client.cache

import com.google.common.graph.MutableGraph

import java.util.function.BiConsumer

internal class TypeGraphEdgeConsumer(
    private val cache: TypeCache,
    private val graph: MutableGraph<TypeCache.TypeCacheEntry>
) : BiConsumer<String, TypeCache.TypeCacheEntry> {

    override fun accept(identifier: String, type: TypeCache.TypeCacheEntry) {
        graph.addNode(type)

        type.descriptor.superType?.let { graph.putEdge(cache[it], type) }
        type.descriptor.traits.forEach {
            graph.putEdge(cache[it], type)
        }
    }

}
