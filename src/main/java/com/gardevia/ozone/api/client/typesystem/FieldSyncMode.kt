/*
 * Holds one SyncSpec for each aspect of reconciling an object's fields: two settings cover adding
 * missing fields and deleting extra ones, and fourteen cover individual field properties. By
 * default every aspect is DO_IT, except deleting extraneous fields (DO_NOTHING) and the field type
 * (ERROR_IF_DIFFERENT). The companion preset turns every aspect off. fieldUpdateSpec folds the
 * fourteen property settings into one SyncSpec.
 */
package com.gardevia.ozone.api.client.typesystem

data class FieldSyncMode(

        // Object attribute
        val addMissingFields: SyncSpec = SyncSpec.DO_IT,
        val deleteExtraneousFields: SyncSpec = SyncSpec.DO_NOTHING,

        // Objects field properties
        val syncInQuickSearch: SyncSpec = SyncSpec.DO_IT,
        val syncIsIndexed: SyncSpec = SyncSpec.DO_IT,
        val syncIsOverridable: SyncSpec = SyncSpec.DO_IT,
        val syncIsReadOnly: SyncSpec = SyncSpec.DO_IT,
        val syncIsServerSide: SyncSpec = SyncSpec.DO_IT,
        val syncIsStored: SyncSpec = SyncSpec.DO_IT,
        val syncDefaultValue: SyncSpec = SyncSpec.DO_IT,
        val syncDescription: SyncSpec = SyncSpec.DO_IT,
        val syncFieldComputer: SyncSpec = SyncSpec.DO_IT,
        val syncFieldType: SyncSpec = SyncSpec.ERROR_IF_DIFFERENT,
        val syncGroup: SyncSpec = SyncSpec.DO_IT,
        val syncName: SyncSpec = SyncSpec.DO_IT,
        val synConstraints: SyncSpec = SyncSpec.DO_IT,
        val syncStocks: SyncSpec = SyncSpec.DO_IT
) {

    companion object {
        /**
         * Sets all sixteen settings to DO_NOTHING, including syncFieldType, whose constructor
         * default is ERROR_IF_DIFFERENT.
         */
        val DO_NOTHING: FieldSyncMode = FieldSyncMode(
                addMissingFields = SyncSpec.DO_NOTHING,
                deleteExtraneousFields = SyncSpec.DO_NOTHING,
                syncInQuickSearch = SyncSpec.DO_NOTHING,
                syncIsIndexed = SyncSpec.DO_NOTHING,
                syncIsOverridable = SyncSpec.DO_NOTHING,
                syncIsReadOnly = SyncSpec.DO_NOTHING,
                syncIsServerSide = SyncSpec.DO_NOTHING,
                syncIsStored = SyncSpec.DO_NOTHING,
                syncDefaultValue = SyncSpec.DO_NOTHING,
                syncDescription = SyncSpec.DO_NOTHING,
                syncFieldComputer = SyncSpec.DO_NOTHING,
                syncFieldType = SyncSpec.DO_NOTHING,
                syncGroup = SyncSpec.DO_NOTHING,
                syncName = SyncSpec.DO_NOTHING,
                synConstraints = SyncSpec.DO_NOTHING,
                syncStocks = SyncSpec.DO_NOTHING
        )
    }

    /**
     * Ignores addMissingFields and deleteExtraneousFields. The default instance yields DO_IT,
     * because at least one property is DO_IT. If only syncFieldType is ERROR_IF_DIFFERENT and the
     * rest are DO_NOTHING, the result is ERROR_IF_DIFFERENT.
     */
    fun fieldUpdateSpec(): SyncSpec {
        return if (syncInQuickSearch == SyncSpec.DO_NOTHING && syncIsIndexed == SyncSpec.DO_NOTHING && syncIsOverridable == SyncSpec.DO_NOTHING &&
                syncIsReadOnly == SyncSpec.DO_NOTHING && syncIsServerSide == SyncSpec.DO_NOTHING && syncIsStored == SyncSpec.DO_NOTHING &&
                syncDefaultValue == SyncSpec.DO_NOTHING && syncDescription == SyncSpec.DO_NOTHING && syncFieldComputer == SyncSpec.DO_NOTHING &&
                syncFieldType == SyncSpec.DO_NOTHING && syncGroup == SyncSpec.DO_NOTHING && syncName == SyncSpec.DO_NOTHING &&
                synConstraints == SyncSpec.DO_NOTHING && syncStocks == SyncSpec.DO_NOTHING
        ) {
            SyncSpec.DO_NOTHING
        } else {
            // Reached only when some property is not DO_NOTHING. This check must follow the
            // all-DO_NOTHING test, because an all-DO_NOTHING instance also has no DO_IT and would
            // otherwise return ERROR_IF_DIFFERENT.
            if (syncInQuickSearch != SyncSpec.DO_IT && syncIsIndexed != SyncSpec.DO_IT && syncIsOverridable != SyncSpec.DO_IT &&
                    syncIsReadOnly != SyncSpec.DO_IT && syncIsServerSide != SyncSpec.DO_IT && syncIsStored != SyncSpec.DO_IT &&
                    syncDefaultValue != SyncSpec.DO_IT && syncDescription != SyncSpec.DO_IT && syncFieldComputer != SyncSpec.DO_IT &&
                    syncFieldType != SyncSpec.DO_IT && syncGroup != SyncSpec.DO_IT && syncName != SyncSpec.DO_IT &&
                    synConstraints != SyncSpec.DO_IT && syncStocks != SyncSpec.DO_IT
            ) {
                SyncSpec.ERROR_IF_DIFFERENT
            } else {
                SyncSpec.DO_IT
            }
        }
    }

}
