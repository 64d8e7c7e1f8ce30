/*
 * Declares importing a zip archive file under an Rv3ImportSpec, returning a String.
 */
package com.gardevia.ozone.api.client

import java.io.File

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec

interface ImportClient {
    fun importZipArchive(file: File, importSpec: Rv3ImportSpec): String
}
