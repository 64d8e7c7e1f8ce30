/*
 * Settings for a type sync: by default types are created and updated, but extra types are never
 * deleted.
 */
package com.gardevia.ozone.api.client.typesystem

data class SyncMode(
        val deleteExtraneousTypes: SyncSpec = SyncSpec.DO_NOTHING,
        val createMissingTypes: SyncSpec = SyncSpec.DO_IT,
        val updateTypes: SyncSpec = SyncSpec.DO_IT,
        val typeSyncMode: TypeSyncMode = TypeSyncMode()
) {
    companion object {
        /**
         * Switches off every action, including the nested type settings.
         */
        val DO_NOTHING = SyncMode(SyncSpec.DO_NOTHING, SyncSpec.DO_NOTHING, SyncSpec.DO_NOTHING, TypeSyncMode.DO_NOTHING)
    }
}
