/*
 * Settings for each type: by default missing traits are added and the super type is updated, but
 * extra traits are kept. Field settings are nested inside.
 */
package com.gardevia.ozone.api.client.typesystem

data class TypeSyncMode (
        val addMissingTraits: SyncSpec = SyncSpec.DO_IT,
        val updateSuperType: SyncSpec = SyncSpec.DO_IT,
        val deleteExtraneousTraits: SyncSpec = SyncSpec.DO_NOTHING,
        val fieldSyncMode: FieldSyncMode = FieldSyncMode()
) {
    companion object {
        /**
         * Switches off every action, including the field settings.
         */
        val DO_NOTHING = TypeSyncMode(SyncSpec.DO_NOTHING, SyncSpec.DO_NOTHING, SyncSpec.DO_NOTHING, FieldSyncMode.DO_NOTHING)
    }
}
