package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.oz
import com.gardevia.ozone.api.standIn
import com.gardevia.ozone.api.url
import java.io.File
import java.nio.file.Files
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class UploadTest {
    private val server = standIn()
    private val dir = Files.createTempDirectory("upload").toFile()
    private val log = File(dir, "upload.log")

    @AfterEach
    fun stop() {
        server.stop()
        dir.deleteRecursively()
    }

    /**
     * The content holds the file name, so no two files have the same content.
     */
    private fun file(path: String) = File(dir, path).apply { parentFile.mkdirs(); writeText("content of $name") }

    /**
     * Drops the leading id and sorts the lines, so the result does not depend on upload order.
     */
    private fun media() = oz("-s", server.url, "list", "media", "name", "uti", "inputChannel", "project", "album")
            .lines().filter { it.isNotEmpty() }.map { it.substringAfter(' ') }.sorted()

    @Test
    fun `upload imports each file as media by its UTI and tags it`() {
        // .DS_Store is skipped without a log line: the summary counts 4 files, not 5.
        listOf("in/holidays/beach.jpg", "in/holidays/surf.mp4", "in/work/notes.txt", "in/work/data.xyz", "in/work/.DS_Store").forEach { file(it) }
        // The named group album takes the parent directory name and stores it in the album field.
        oz("-s", server.url, "upload", "-l", "$log", "--tag", "project", "demo", "-r", "(?<album>[^/]+)/[^/]+$", "$dir/in")

        assertEquals(listOf("beach.jpg public.jpeg inputImage demo holidays", "notes.txt public.plain-text inputDocument demo work",
                "surf.mp4 public.mpeg-4 inputVideo demo holidays"), media())
        val lines = log.readLines()
        assertEquals(3, lines.count { it.startsWith("OK: ") })
        assertTrue(lines.any { it.startsWith("KO: $dir/in/work/data.xyz") && it.endsWith("No UTI found for $dir/in/work/data.xyz, skipped it") })
        assertEquals("==> Done uploading files: 3/4 files successfully uploaded (1 failed)", lines.last())
    }

    @Test
    fun `a file whose UTI maps to no input channel fails on its own`() {
        file("in/beach.jpg")
        file("in/notes.txt")
        // Only public.image is mapped, so notes.txt fails on its own while beach.jpg still
        // uploads.
        oz("-s", server.url, "upload", "-l", "$log", "-ic", "public.image", "inputImage", "--threads", "1", "$dir/in")
        // Without --tag or -r, project and album stay null.
        assertEquals(listOf("beach.jpg public.jpeg inputImage null null"), media())
        assertTrue(log.readText().contains("No input channel found for uti public.plain-text"), log.readText())
    }
}
