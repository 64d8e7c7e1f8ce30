/*
 * Declares starting an export from an Rv3ExportSpec and downloading an export archive by blob id.
 */
package com.gardevia.ozone.api.client

import java.io.IOException

import okhttp3.Response

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec

interface ExportClient {
    fun export(exportSpec: Rv3ExportSpec): String
    /**
     * The caller gets the OkHttp Response itself and so owns its body, which must be closed after
     * reading.
     */
    @Throws(IOException::class)
    fun downloadExportZipArchive(blobId: String): Response
}
