/*
 * Starts a server-side export of items that match a JSON query, waits for the export task to
 * complete, then downloads the resulting zip archive to the output path. The options fill an
 * Rv3ExportSpec, and an empty searchMode or storageUnitId is sent as null. The task identifier
 * returned by export drives the polling. The completed task's result then names the archive to
 * download.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.gardevia.ozone.api.client.OzoneClient
import okhttp3.Response
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3ExportSpec
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import java.io.BufferedInputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID

@Command(name = "export", description = "Export items of a given type")
@Suppress("UNUSED")
class Export : OzoneCommand() {
    @Option(name = arrayOf("-o", "--output"))
    var output: String? = null

    @Option(name = arrayOf("-su", "--storageUnitId"))
    var storageUnitId: String = ""

    @Option(name = arrayOf("-t", "--type"))
    var type: String = "item"

    @Option(name = arrayOf("-q", "--query"))
    var query: String = ""

    @Option(name = arrayOf("-sm", "--searchMode"))
    var searchMode: String = ""

    override fun run() {
        val exportSpec = Rv3ExportSpec()
        exportSpec.query = client.gson().fromJson<Rv3Query>(this.query, Rv3Query::class.java)
        // valueOf needs the exact name of an enum constant, and any other text throws
        // IllegalArgumentException.
        exportSpec.searchMode = if (this.searchMode.isNotEmpty()) Rv3SearchRequest.SearchMode.valueOf(this.searchMode) else null
        exportSpec.type = type
        exportSpec.storageUnitId = if (storageUnitId.isNotEmpty()) UUID.fromString(storageUnitId) else null
        val taskId = client.exportClient().export( exportSpec )

        // Wait for export to be complete
        var task: Rv3TaskExecution
        // Each pass fetches the task again by the identifier from export, and the loop ends only
        // once isCompleted is true.
        do {
            task = client.taskClient().getTaskExecutionInformation(UUID.fromString(taskId))
        } while (!task.isCompleted)

        // Download result
        var response: Response
        var attempts = 0
        // Retries the download a second apart until the response is successful, closing each failed
        // one; the tenth failure is thrown. taskResult is cast to String as the archive identifier.
        do {
            response = client.exportClient().downloadExportZipArchive(task.taskResult as String)
            if (!response.isSuccessful) {
                if (++attempts == 10) throw OzoneClient.HttpCallException(response)
                response.close()
                Thread.sleep(1000)
            }
        } while (!response.isSuccessful)

        // use closes the successful response once the body has been copied, and also closes it if
        // copying throws.
        response.use { r ->
            val inputStream = BufferedInputStream(r.body()!!.byteStream())

            val downloadedFile = File(output!!)
            // REPLACE_EXISTING overwrites a file already at the output path instead of failing.
            Files.copy(inputStream, downloadedFile.toPath(), StandardCopyOption.REPLACE_EXISTING)

        }
    }
}
