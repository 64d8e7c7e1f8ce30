/*
 * Uploads files and directory trees to Ozone: each file becomes a blob, the blob is imported as
 * media through a task, and the media is optionally tagged. executeUploads walks the inputs and
 * runs uploadFile for each file on a fixed thread pool. Each completion goes to onFileUploaded or
 * onFileUploadError, which fill the shared concurrent OK/KO sets and append to the log file. The
 * main thread polls those sets until every counted file has finished. Failures are wrapped in
 * private exception types carrying the blob, task and media IDs, so the error handler can log
 * them.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Arguments
import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.google.code.regexp.Pattern
import com.gardevia.common.getStackTraceString
import com.gardevia.ozone.api.client.TaskClient
import com.gardevia.ozone.api.model.GenericItem
import com.gardevia.ozone.api.model.State
import java.io.BufferedInputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.gardevia.commons.uti.UTI
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Blob
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution

@Command(name = "upload", description = "Upload files to Ozone")
class Upload : OzoneCommand() {
    /**
     * Each input is walked recursively with File.walk, which also yields the root itself, so a
     * plain file path is uploaded on its own.
     */
    @Arguments(title = ["inputs"], description = "Path(s) to file(s) or directory(ies) to upload (recursively)")
    var inputs: MutableList<String> = mutableListOf()

    @Option(name = ["-su", "--storage-unit"], description = "The storage unit UUID in which to store the blob")
    var storageUnit: String? = null

    /**
     * Values are read as UTI/channel pairs, and order matters: inputChannelFromUTI takes the first
     * pair whose UTI passes the isDescendant check.
     */
    @Option(name = ["-ic", "--input-channels"], arity = 2, description = "Optional mapping of UTIs to input channels, defaults to the 4 standard ones")
    var utisToInputChannels: MutableList<String> = mutableListOf()

    /**
     * Airline adds the values given to a list option to the list it already holds, so the standard
     * mapping stands apart and is used only when -ic is not given.
     */
    private val standardInputChannels = listOf(
        "public.image", "inputImage",
        "public.video", "inputVideo",
        "public.audio", "inputAudio",
        "public.data", "inputDocument"
    )

    @Option(name = ["-r", "--regex"], description = "The regex with named groups for automatic tagging of uploaded media")
    var regex: String? = null

    /**
     * Values alternate key and value; when a key is repeated, toMap keeps the last value.
     */
    @Option(name = ["--tag"], arity = 2, description = "Optional tags to apply to all uploaded media, e.g. --tag mytag myValue")
    var tags: MutableList<String> = mutableListOf()

    /**
     * Matched against the end of the whole path string, so a suffix need not start with a dot.
     */
    @Option(name = ["--ignore"], description = "Ignore files with the following suffixes (defaults to .DS_Store)")
    var ignoredSuffixes: MutableList<String> = mutableListOf(".DS_Store")

    @Option(name = ["-l", "--log-file"], description = "File to store the logs, defaults to /tmp/oz-upload-log.txt")
    var logFileName: String = "/tmp/oz-upload-log.txt"

    /**
     * Passed to newFixedThreadPool, which throws IllegalArgumentException for zero or negative
     * values.
     */
    @Option(name = ["--thread", "--threads"], description = "Number of threads to use (defaults to 5)")
    var nThreads = 5

    private val logFile by lazy { File(logFileName) }
    private val baseTags: Map<String, String> by lazy { tags.chunked(2) { (key, value) -> key to value }.toMap() }

    /**
     * Compiled once and shared read-only by all worker threads.
     */
    private val compiledRegex: Pattern? by lazy { if (regex.isNullOrBlank()) null else Pattern.compile(regex) }

    /**
     * Concurrent sets because pool threads add to them while the main thread reads their sizes.
     */
    private val uploadedFiles: MutableSet<Path> = ConcurrentHashMap.newKeySet<Path>()
    private val failedFiles: MutableSet<Path> = ConcurrentHashMap.newKeySet<Path>()

    /**
     * Returns only after every submitted upload has completed, then writes a summary to the
     * console and the log file.
     */
    protected fun executeUploads() {
        if (inputs.isEmpty()) {
            helpOption?.showHelp()
            throw IllegalArgumentException("You must specify at least one input file or directory")
        }
        // The standard mapping applies only when -ic gave nothing.
        if (utisToInputChannels.isEmpty()) utisToInputChannels.addAll(standardInputChannels)
        val executor = Executors.newFixedThreadPool(nThreads)
        val nFilesTotal = AtomicInteger()
        val walkDone = AtomicBoolean(false)
        inputs.forEach { input ->
            File(input).walk().forEach { file ->
                if (!file.isDirectory && ignoredSuffixes.none { suffix -> file.path.endsWith(suffix) }) {
                    val path = file.toPath()
                    // The total grows while the walk is still running, so an early completion can
                    // see a partial total; the walkDone check below covers this.
                    nFilesTotal.incrementAndGet()
                    CompletableFuture
                        .supplyAsync({ uploadFile(path) }, executor)
                        .whenComplete { taskId, error ->
                            if (error == null) {
                                // uploadFile returns a non-null UUID, so taskId is set whenever
                                // error is null.
                                onFileUploaded(path, taskId!!)
                            } else {
                                // For supplyAsync, error is a CompletionException wrapping the
                                // exception uploadFile threw.
                                onFileUploadError(path, error)
                            }
                            // With three successes, one failure and four files this reads "(3 OK,
                            // 1 KO)/4".
                            val summary = "(${uploadedFiles.size} OK, ${failedFiles.size} KO)/$nFilesTotal"
                            val status = "$file ---> $summary"
                            // Once the walk is done, whichever completion brings the OK plus KO
                            // count up to nFilesTotal prints the final status and shuts the pool
                            // down; the main thread also shuts it down after its wait, and a
                            // second shutdown has no effect.
                            if (walkDone.get() && uploadedFiles.size + failedFiles.size == nFilesTotal.get()) {
                                info(status)
                                shutdownExecutor(executor)
                            }
                        }
                }
            }
        }
        walkDone.set(true)
        info("")
        // Progress is done over total, e.g. 3 of 4 gives 0.75. With no files the loop is skipped,
        // so it never divides by zero.
        while (uploadedFiles.size + failedFiles.size < nFilesTotal.get()) {
            updateStatus((uploadedFiles.size + failedFiles.size).toDouble() / nFilesTotal.get(), "(${uploadedFiles.size} OK, ${failedFiles.size} KO)/$nFilesTotal")
            Thread.sleep(100)
        }
        shutdownExecutor(executor)

        // Written to the log after all per-file lines, prefixed by an arrow.
        val conclusion = "Done uploading files: ${uploadedFiles.size}/$nFilesTotal files successfully uploaded (${failedFiles.size} failed)"
        info(conclusion)
        logFile.appendText("==> $conclusion\n")
        if (failedFiles.isNotEmpty()) {
            error("Files that failed: $failedFiles")
        }
        info("See $logFileName for more info")
    }

    override fun run() = executeUploads()

    internal fun onFileUploaded(path: Path, taskId: UUID) {
        uploadedFiles.add(path)
        logFile.appendText("OK: $path ($taskId)\n")
    }

    internal fun onFileUploadError(path: Path, error: Throwable) {
        failedFiles.add(path)
        var blobId: UUID? = null
        var taskId: UUID? = null
        var mediaId: UUID? = null
        // Unwraps the CompletionException so that the typed exceptions thrown by uploadFile expose
        // their IDs.
        when(val cause = error.cause) {
            is ImportException -> {
                blobId = cause.blobId
                taskId = cause.taskId
            }
            is TagException -> {
                blobId = cause.blobId
                taskId = cause.taskId
                mediaId = cause.mediaId
            }
        }
        // IDs stay null when the failure happened before they existed, e.g. blob creation or UTI
        // lookup.
        logFile.appendText("KO: $path (blobId=$blobId, taskId=$taskId, mediaId=$mediaId): ${error.getStackTraceString()}\n")
    }

    /**
     * Runs on a pool thread: creates the blob, finds a UTI from the extension, starts the import
     * task, waits for it, reads mediaId from the task result and tags the media.
     */
    internal fun uploadFile(path: Path) : UUID {
        val blob = createBlob(path)
        val fileName = path.fileName.toString()
        // substringAfterLast returns the whole name when there is no dot, so the full file name is
        // looked up as an extension.
        val uti = UTI.utisForExtension(fileName.substringAfterLast('.'))?.firstOrNull()
            ?: throw UTIException("No UTI found for $path, skipped it")

        var taskId: UUID? = null
        val taskResult = try {
            val taskClient = client.taskClient()
            taskId = startImportTask(taskClient, uti, blob, fileName)
            var rv3GroupExecution: Rv3GroupExecution
            var rounds = 0
            // Waits at most 20 times, passing 30000 to waitForTaskCompletion each time, and stops
            // as soon as every step is done.
            do {
                rv3GroupExecution = taskClient.waitForTaskCompletion(taskId, 30000)
                rounds++
            } while (rv3GroupExecution.stepsDone != rv3GroupExecution.stepsCount && rounds < 20)

            // A task still unfinished after 20 rounds yields null, which becomes the
            // ImportException below.
            if (rv3GroupExecution.stepsDone == rv3GroupExecution.stepsCount)
                rv3GroupExecution.taskExecutions[taskId]?.taskResult as Map<*, *>?
            else
                null
        }
        catch (e: Exception) {
            throw ImportException("Failed to import blob ${blob.id} ($path) as media: ${e.message}", blob.id, taskId)
        }

        val result = taskResult
            ?: throw ImportException("Failed to import blob ${blob.id} ($path) as media", blob.id, taskId)
        // A missing or non-String mediaId is reported with the whole result; a malformed UUID
        // string throws IllegalArgumentException from fromString.
        val mediaId = (result["mediaId"] as? String)?.let { UUID.fromString(it) }
            ?: throw ImportException("No mediaId found in taskResult for blob ${blob.id} ($path) - $result", blob.id, taskId)
        tagMedia(mediaId, path.toString(), blob.id, taskId)
        // taskId is non-null here because startImportTask either returned a value or threw.
        return taskId!!
    }

    private fun createBlob(path: Path) : Rv3Blob {
        val blobClient = client.blobClient()
        try {
            // Wraps the stream only when it is not already buffered.
            val inputStream = Files.newInputStream(path).let { s -> if (s is BufferedInputStream) s else BufferedInputStream(s) }
            // use closes the stream whether or not createBlob succeeds.
            return inputStream.use {
                // An invalid storage unit UUID fails in fromString and is reported as a
                // BlobException.
                storageUnit?.let { blobClient.createBlob(inputStream, UUID.fromString(it)) }
                    ?: blobClient.createBlob(inputStream)
            }
        }
        catch (e: Exception) {
            throw BlobException("FAILED to create blob for $path: ${e.message}")
        }
    }

    /**
     * Throws when no mapping pair matches the UTI; the blob already exists at that point, so its
     * ID goes into the exception.
     */
    private fun startImportTask(taskClient: TaskClient, uti: UTI, blob: Rv3Blob, fileName: String) =
        inputChannelFromUTI(uti)?.let { inputChannel ->
            taskClient.importBlobAsMedia(
                inputChannel,
                blob.id.toString(),
                uti.toString(),
                fileName
            ).taskId
        } ?: throw ImportException("No input channel found for uti $uti and mapping $utisToInputChannels", blob.id, null)

    private class UTIException(message: String) : Exception(message)
    private class BlobException(message: String) : Exception(message)
    private class ImportException(message: String, val blobId: UUID, val taskId: UUID?) : Exception(message)
    private class TagException(message: String, val blobId: UUID, val taskId: UUID?, val mediaId: UUID) : Exception(message)

    // The mapping alternates UTI identifiers and input channel names
    private fun inputChannelFromUTI(uti: UTI) =
        (0 until utisToInputChannels.size step 2).firstNotNullOfOrNull { i ->
            if (uti.isDescendant(UTI.get(utisToInputChannels[i])) != null)
                utisToInputChannels[i + 1]
            else
                null
        }

    /**
     * Sends no patch when there are no tags; otherwise the tags and the media id are sent in one
     * patch, and any state other than OK raises TagException.
     */
    private fun tagMedia(mediaId: UUID, path: String, blobId: UUID, taskId: UUID?) {
        val tags = tags(path)
        if (tags.isNotEmpty()) {
            val result = client
                .itemClient()
                .patch("media", tags + ("id" to mediaId), GenericItem::class.java)
            if (result.meta?.state != State.OK) {
                throw TagException("Failed to tag media", blobId, taskId, mediaId)
            }
        }
    }

    private fun tags(path: String): Map<String, String> {
        // Without a regex, only the --tag values apply.
        val compiled = compiledRegex ?: return baseTags
        // Named groups from the first match are added to the base tags and win on equal keys; when
        // nothing matches, only the base tags are used.
        return baseTags + compiled.matcher(path).namedGroups().firstOrNull().orEmpty()
    }

    /**
     * Lets running tasks finish for up to 800 ms, then forces the pool down; interruption forces
     * it down at once.
     */
    private fun shutdownExecutor(executor: ExecutorService) {
        executor.shutdown()
        try {
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
    }
}
