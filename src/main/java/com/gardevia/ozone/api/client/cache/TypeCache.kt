/*
 * Indexes type descriptors by identifier and links them in a directed graph whose edges run from
 * each super type and trait to the types that name it. Each entry lazily resolves its combined
 * field map, its own and inherited traits, the types that extend or use it, and its super type
 * through the cache and graph. Every super type and trait a descriptor names must therefore be
 * among the given descriptors. The cache, graph and root are built on first access.
 */
package com.gardevia.ozone.api.client.cache

import com.google.common.graph.GraphBuilder
import com.google.common.graph.MutableGraph

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

class TypeCache(
    val types: Iterable<Rv3TypeDescriptor>
) {

    inner class TypeCacheEntry(val descriptor: Rv3TypeDescriptor) {
        /**
         * With no super type, a type counts as abstract unless its identifier is "item", so traits
         * declared without a super type are abstract as well.
         */
        val isAbstract = descriptor.superType == null && descriptor.identifier != "item"

        val directFields: Map<String, Rv3FieldDescriptor<Any>> = descriptor.fields.associateBy { it.identifier }

        /**
         * Own fields always win, for example own a plus trait a and super b gives own a and super
         * b.
         */
        val allFields: Map<String, Rv3FieldDescriptor<*>> by lazy {
            mutableMapOf<String, Rv3FieldDescriptor<*>>().also {
                it.putAll(directFields)
                appendSuperTypesFields(it, descriptor)
            }.toMap()
        }

        val allTraits: Set<String> by lazy {
            // Predecessors hold both the super type and the traits, so traits are collected
            // recursively through both kinds of parent.
            val parentTraits = typeGraph.predecessors(this).flatMap { it.allTraits }
            (descriptor.traits + parentTraits).toSet()
        }

        /**
         * Besides true sub-types, this set includes the types that list this one as a trait.
         */
        val subTypes: Set<TypeCacheEntry> by lazy {
            typeGraph.successors(this)
        }

        val parentType: TypeCacheEntry? by lazy {
            // The super type's entry; traits are predecessors in the graph too, so they are not
            // looked at here.
            descriptor.superType?.let { cache[it] }
        }

        // Walks traits (last declared first) and then the super type; fields already present are kept
        internal fun appendSuperTypesFields(allFields: MutableMap<String, Rv3FieldDescriptor<*>>, type: Rv3TypeDescriptor) {
            type.traits.reversed().forEach {
                // The !! throws if a named trait has no cache entry.
                cache[it]!!.let {
                    it.directFields.values.forEach { fieldDefinition -> allFields.putIfAbsent(fieldDefinition.identifier, fieldDefinition) }
                    appendSuperTypesFields(allFields, it.descriptor)
                }
            }

            type.superType?.let {
                cache[it]!!.let {
                    it.directFields.values.forEach { fieldDefinition -> allFields.putIfAbsent(fieldDefinition.identifier, fieldDefinition) }
                    appendSuperTypesFields(allFields, it.descriptor)
                }

            }
        }

        operator fun get(identifier: String) = allFields[identifier]

        override fun toString(): String {
            return "TypeCacheEntry(descriptor=${this.descriptor.identifier}"
        }
    }

    val cache: Map<String, TypeCacheEntry> by lazy {
        // On duplicate identifiers associateBy keeps the last descriptor.
        types.map { TypeCacheEntry(it) }.associateBy { it.descriptor.identifier }
    }

    val typeGraph: MutableGraph<TypeCacheEntry> by lazy {
        val graph = GraphBuilder.directed().build<TypeCacheEntry>()
        cache.forEach(TypeGraphEdgeConsumer(this, graph))
        graph
    }

    val rootType: TypeCacheEntry by lazy {
        // Throws if no "item" node lacks incoming edges.
        typeGraph.nodes().find { typeGraph.predecessors(it).isEmpty() && it.descriptor.identifier == "item" }!!
    }

    operator fun get(identifier: String): TypeCacheEntry? = cache[identifier]

}
