package com.gardevia.ozone.api.client

import java.io.InputStream
import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob

/**
 * Stores binary content as blobs, in the given storage unit or in the instance's default one.
 */
interface BlobClient {
    /**
     * Stores the stream's content in the storage unit with this id and returns the created blob.
     */
    fun createBlob(inputStream: InputStream, storageUnitId: UUID): Rv3Blob
    fun createBlob(inputStream: InputStream): Rv3Blob
}
