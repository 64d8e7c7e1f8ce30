/*
 * Creates a type on a target client by saving the descriptor held in a cached type entry.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache

class CreateType(override val reference: TypeCache.TypeCacheEntry, syncSpec: SyncSpec) : TypeOperation() {

    /**
     * Exactly one task per operation, labelled with the quoted type identifier.
     */
    override val syncTasks: List<SyncTask> = listOf(SyncTask("Create new type \"${reference.descriptor.identifier}\"", syncSpec))

    override fun doExecute(targetClient: OzoneClient) {
        targetClient.typeClient().save(reference.descriptor)
    }
}
