package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType

/**
 * Looks up and saves file types.
 */
interface FileTypeClient {
    fun save(fileType: Rv3FileType): Rv3FileType
    /**
     * Returns null when no file type has that identifier.
     */
    fun findByIdentifier(identifier: String): Rv3FileType?
}
