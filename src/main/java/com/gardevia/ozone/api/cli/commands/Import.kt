/*
 * Uploads a local zip archive to start an import and prints the returned task identifier without
 * waiting for the task to finish. The options are copied onto an Rv3ImportSpec before the single
 * call to importZipArchive.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ImportSpec
import java.io.File
import java.util.UUID

@Command(name = "import", description = "Import items")
@Suppress("UNUSED")
class Import : OzoneCommand() {
    @Option(name = arrayOf("-i", "--input"))
    var input: String = "/Users/someuser/Downloads/export.zip"

    @Option(name = arrayOf("-b", "--isPriorityOnImportItems"))
    var isPriorityOnImportItems: String = "false"

    @Option(name = arrayOf("-pr", "--prefix"))
    var importPrefix: String = "item"

    @Option(name = arrayOf("-t", "--tenant"))
    var rootTenantIdentifier: String = "test"

    @Option(name = arrayOf("-su", "--storageUnitId"))
    var storageUnitId: String = ""

    override fun run() {

        val importSpec = Rv3ImportSpec()
        // String.toBoolean gives true only for "true", ignoring case, so any other text, typos
        // included, gives false.
        importSpec.isPriorityOnImportItems = isPriorityOnImportItems.toBoolean()
        importSpec.importPrefix = importPrefix
        importSpec.rootTenantIdentifier = rootTenantIdentifier
        // An empty storageUnitId is sent as null, and a non-empty one must parse as a UUID or
        // UUID.fromString throws.
        importSpec.storageUnitId = if (storageUnitId.isNotEmpty()) UUID.fromString(storageUnitId) else null
        val taskId = client.importClient().importZipArchive(File(input), importSpec)
        println("Import task id : $taskId")

    }
}
