/*
 * Base class for one type change between a reference cache entry and a target cache entry.
 * Subclasses list their tasks. execute refuses to run if any task is ERROR_IF_DIFFERENT, and
 * otherwise calls doExecute only when some task is DO_IT.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.cache.TypeCache
import java.io.IOException

abstract class TypeOperation {
    open val reference: TypeCache.TypeCacheEntry? = null
    open val target: TypeCache.TypeCacheEntry? = null

    abstract val syncTasks: List<SyncTask>
    /**
     * Worked out again from syncTasks on every access.
     */
    val hasErrors : Boolean get() { return syncTasks.any { it.spec == SyncSpec.ERROR_IF_DIFFERENT }}

    fun execute(targetClient : OzoneClient) : List<SyncTask> {
        if (hasErrors) {
            throw IllegalStateException("Can't execute because the following tasks are not allowed : " +
                    "\n" +
                        syncTasks
                        .filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }
                        .joinToString("\n"))
        }
        if (syncTasks.any { it.spec == SyncSpec.DO_IT }) {
            doExecute(targetClient)
        }
        // Returned even when nothing ran, so callers also see the skipped tasks.
        return syncTasks
    }

    @Throws(IOException::class)
    protected abstract fun doExecute(targetClient: OzoneClient)
}
