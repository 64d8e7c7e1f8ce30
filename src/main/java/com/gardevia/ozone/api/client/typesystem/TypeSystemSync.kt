/*
 * Builds a plan for bringing a target type system in line with a reference one. Both descriptor
 * sets are indexed through TypeCache, and type names are split into those only in the reference,
 * only in the target, and in both. Depending on the SyncMode, each group yields create, update or
 * delete operations. The operations become nodes of a directed graph whose edges give their order,
 * and the graph is wrapped in a SyncPlan.
 */
package com.gardevia.ozone.api.client.typesystem

import com.google.common.graph.GraphBuilder
import com.google.common.graph.MutableGraph
import com.gardevia.ozone.api.client.cache.TypeCache
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

/**
 * Preset for getErrorSync: every spec at all three levels is ERROR_IF_DIFFERENT. Each operation is
 * therefore built with that spec rather than DO_IT.
 */
private val ERROR_IF_DIFFERENT = SyncMode(
        createMissingTypes = SyncSpec.ERROR_IF_DIFFERENT,
        deleteExtraneousTypes = SyncSpec.ERROR_IF_DIFFERENT,
        updateTypes = SyncSpec.ERROR_IF_DIFFERENT,
        typeSyncMode = TypeSyncMode(
                addMissingTraits = SyncSpec.ERROR_IF_DIFFERENT,
                updateSuperType = SyncSpec.ERROR_IF_DIFFERENT,
                deleteExtraneousTraits = SyncSpec.ERROR_IF_DIFFERENT,
                fieldSyncMode = FieldSyncMode(
                        addMissingFields = SyncSpec.ERROR_IF_DIFFERENT,
                        deleteExtraneousFields = SyncSpec.ERROR_IF_DIFFERENT,
                        syncInQuickSearch = SyncSpec.ERROR_IF_DIFFERENT,
                        syncIsIndexed = SyncSpec.ERROR_IF_DIFFERENT,
                        syncIsOverridable = SyncSpec.ERROR_IF_DIFFERENT,
                        syncIsReadOnly = SyncSpec.ERROR_IF_DIFFERENT,
                        syncIsServerSide = SyncSpec.ERROR_IF_DIFFERENT,
                        syncIsStored = SyncSpec.ERROR_IF_DIFFERENT,
                        syncDefaultValue = SyncSpec.ERROR_IF_DIFFERENT,
                        syncDescription = SyncSpec.ERROR_IF_DIFFERENT,
                        syncFieldComputer = SyncSpec.ERROR_IF_DIFFERENT,
                        syncFieldType = SyncSpec.ERROR_IF_DIFFERENT,
                        syncGroup = SyncSpec.ERROR_IF_DIFFERENT,
                        syncName = SyncSpec.ERROR_IF_DIFFERENT,
                        synConstraints = SyncSpec.ERROR_IF_DIFFERENT,
                        syncStocks = SyncSpec.ERROR_IF_DIFFERENT
                )
        )
)

@Suppress("unused")
class TypeSystemSync(reference: Iterable<Rv3TypeDescriptor>, target: Iterable<Rv3TypeDescriptor>) {
    // Each side gets its own cache. Its map keys are the type names used in the set arithmetic
    // below, and its entries carry the descriptor and the sub types.
    val referenceTC = TypeCache(reference)
    val targetTC = TypeCache(target)
    val referenceTypesMap: Map<String, TypeCache.TypeCacheEntry> = referenceTC.cache
    val targetTypesMap: Map<String, TypeCache.TypeCacheEntry> = targetTC.cache
    val referenceTypes: Set<String> = referenceTypesMap.keys
    val targetTypes: Set<String> = targetTypesMap.keys

    fun getErrorSync(): SyncPlan {
        return getSyncPlan(ERROR_IF_DIFFERENT)
    }

    fun getSyncPlan(syncMode: SyncMode = SyncMode()): SyncPlan {
        // For reference {A, B} and target {B, C}, the three sets are {A}, {C} and {B}.
        val typesNotInTarget = referenceTypes - targetTypes
        val typesNotInReference = targetTypes - referenceTypes
        val typesInBoth = referenceTypes intersect targetTypes

        // Each edge runs from a prerequisite operation to the operation that must follow it. Self
        // loops are rejected, so putEdge throws if an operation is made to depend on itself.
        val actionsGraph: MutableGraph<TypeOperation> = GraphBuilder.directed().allowsSelfLoops(false).build()
        val toCreate: MutableMap<String, CreateType> = mutableMapOf()
        val toDelete: MutableMap<String, DeleteType> = mutableMapOf()
        val toUpdate: MutableMap<String, UpdateType> = mutableMapOf()

        // Any spec other than DO_IT or ERROR_IF_DIFFERENT skips the group, which leaves toCreate
        // empty. The `!!` lookup cannot miss, because each name comes from that map's own key set.
        when (syncMode.createMissingTypes) {
            SyncSpec.DO_IT, SyncSpec.ERROR_IF_DIFFERENT -> typesNotInTarget.forEach {
                val cacheEntry = referenceTypesMap[it]!!
                val createType = CreateType(cacheEntry, syncMode.createMissingTypes)
                toCreate[it] = createType
                actionsGraph.addNode(createType)
            }
            else -> { /* do nothing */
            }
        }
        // Updates are planned only for names on both sides, so both lookups hit.
        when (syncMode.updateTypes) {
            SyncSpec.DO_IT, SyncSpec.ERROR_IF_DIFFERENT -> typesInBoth.forEach {
                val referenceCacheEntry = referenceTypesMap[it]!!
                val targetCacheEntry = targetTypesMap[it]!!
                val updateType = UpdateType(referenceCacheEntry, targetCacheEntry, syncMode.updateTypes, syncMode.typeSyncMode)
                toUpdate[it] = updateType
                actionsGraph.addNode(updateType)
            }
            else -> { /* do nothing */
            }
        }
        // Deletions come from the target cache, because these names have no reference entry.
        when (syncMode.deleteExtraneousTypes) {
            SyncSpec.DO_IT, SyncSpec.ERROR_IF_DIFFERENT -> typesNotInReference.forEach {
                val cacheEntry = targetTypesMap[it]!!
                val deleteType = DeleteType(cacheEntry, syncMode.deleteExtraneousTypes)
                toDelete[it] = deleteType
                actionsGraph.addNode(deleteType)
            }
            else -> { /* do nothing */
            }
        }
        // A type must be created after its missing super type and traits
        toCreate.forEach { _, actionCreateType ->
            val superType = actionCreateType.reference.descriptor.superType
            if (superType != null) {
                if (!targetTypes.contains(superType)) {
                    // putEdge adds any node it is given that is not yet in the graph. The edge
                    // places creation of the super type before this creation.
                    actionsGraph.putEdge(toCreate[superType], actionCreateType)
                }
            }
            actionCreateType.reference.descriptor.traits.forEach { trait ->
                if (!targetTypes.contains(trait)) {
                    // Traits are handled like the super type: each trait missing from the target
                    // must be created first.
                    actionsGraph.putEdge(toCreate[trait], actionCreateType)
                }
            }
        }
        // An update waits for created dependencies and for the updates of its sub types; a missing
        // dependency that the mode does not create adds no edge
        toUpdate.forEach { _, actionUpdateType ->
            val superType = actionUpdateType.reference.descriptor.superType
            if (superType != null) {
                if (!targetTypes.contains(superType)) {
                    // The edge is added only when a creation for the super type was planned.
                    toCreate[superType]?.let { actionsGraph.putEdge(it, actionUpdateType) }
                }
            }
            actionUpdateType.reference.descriptor.traits.forEach { trait ->
                if (!targetTypes.contains(trait)) {
                    toCreate[trait]?.let { actionsGraph.putEdge(it, actionUpdateType) }
                }
            }
            // The update of a sub type comes before the update of its super type. For example, if
            // sub type D of B is present on both sides, the edge runs from update(D) to update(B).
            actionUpdateType.reference.subTypes.forEach { subType ->
                if (toUpdate.containsKey(subType.descriptor.identifier)) {
                    actionsGraph.putEdge(toUpdate[subType.descriptor.identifier], actionUpdateType)
                }
            }
        }

        // Only the graph is handed on; the three maps serve just to find the nodes that the edges
        // connect.
        return SyncPlan(actionsGraph)
    }
}
