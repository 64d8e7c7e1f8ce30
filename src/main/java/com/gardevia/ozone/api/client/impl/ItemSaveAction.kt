/*
 * Represents a deferred item save as a callable. Invoking it POSTs body to the v3 form of url,
 * decodes the response as clazz, and passes serializeNulls through.
 */
package com.gardevia.ozone.api.client.impl

import com.gardevia.ozone.api.model.IItem

internal class ItemSaveAction<T: IItem>(
        private val itemClient: OzoneClientImpl.ItemClientImpl,
        private val ozoneClient: OzoneClientImpl,
        private val clazz: Class<T>,
        private val url: String,
        private val body: Any,
        private val serializeNulls: Boolean) : () -> T {
    override fun invoke(): T {
        // The request runs inside itemClient.handleForbidden for clazz, so forbidden responses are
        // handled there.
        return itemClient.handleForbidden(clazz) {
            ozoneClient.post(
                    ozoneClient.v3Url(url),
                    body, clazz,
                    serializeNulls)
        }
    }
}
