/*
 * Removes a type from a target client, picking it out by the descriptor of a cached type entry.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import java.io.IOException

class DeleteType(override val target: TypeCache.TypeCacheEntry, syncSpec: SyncSpec): TypeOperation() {

    override val syncTasks: List<SyncTask> = listOf(SyncTask("Delete type \"${target.descriptor.identifier}\"", syncSpec))

    @Throws(IOException::class)
    override fun doExecute(targetClient: OzoneClient) {
        // Only the identifier is passed here, whereas creation saves the whole descriptor.
        targetClient.typeClient().delete(target.descriptor.identifier)
    }
}
