/*
 * Runs each oz command end to end against two local servers: server holds the sample types, while
 * target starts with only item and receives syncs and imports. Tests drive oz, then check printed
 * text, written files, or the target's state read back as admin. JUnit builds a new instance per
 * test, so each test gets fresh servers and a temp directory, which stop releases.
 */
package com.gardevia.ozone.api.cli.commands

import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.client
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.oz
import com.gardevia.ozone.api.saveMedia
import com.gardevia.ozone.api.standIn
import com.gardevia.ozone.api.url
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

class CommandsTest {
    /**
     * Both servers start as soon as the instance is built, before any test method runs.
     */
    private val server = standIn()
    private val target = standIn(sampleTypes = false)
    private val dir = Files.createTempDirectory("oz").toFile()

    @AfterEach
    fun stop() {
        server.stop()
        target.stop()
        dir.deleteRecursively()
    }

    /**
     * Reads items.json from an export archive and returns each item's name in file order; a
     * missing entry or name throws.
     */
    private fun exportedNames(zip: File) = ZipFile(zip).use { z ->
        JsonParser.parseString(z.getInputStream(z.getEntry("items.json")).reader().readText()).asJsonArray.map { it.asJsonObject["name"].asString }
    }

    @Test
    fun `stats counts the items of each type`() {
        server.saveMedia("a.jpg", "b.jpg")
        // Item is the parent of media, so the two saved media count for item as well, while
        // article stays at zero.
        assertEquals("article : 0\nitem : 2\nmedia : 2\n", oz("-s", server.url, "stats"))
    }

    @Test
    fun `list prints each item's id and fields`() {
        val (a, b) = server.saveMedia("a.jpg", "b.jpg")
        // Each line holds an item id and then the named field, here in save order.
        assertEquals("${a.id} a.jpg\n${b.id} b.jpg\n", oz("-s", server.url, "list", "media", "name"))
    }

    @Test
    fun `describe shows inherited fields and refuses an unknown type`() {
        val media = oz("-s", server.url, "describe", "media")
        assertTrue(media.startsWith("Type media : An uploaded file\nParent : item\nTraits : tagged\n"), media)
        // Regexes accept any run of spaces before each colon.
        assertTrue(media.contains(Regex("album +: string")) && media.contains(Regex("name +: string")), media)
        // An unknown type escapes main as an exception, not as printed text.
        val e = assertThrows<IllegalArgumentException> { oz("-s", server.url, "describe", "nope") }
        assertEquals("Unknown type \"nope\"", e.message)
    }

    @Test
    fun `types prints the tree and the dot digraph`() {
        assertEquals("\\-- item ()\n  |-- article ()\n  \\-- media (tagged)\n", oz("-s", server.url, "types"))
        val dot = oz("-s", server.url, "types", "-f", "dot")
        // The trait edge must appear after the dotted style line, while the parent edge may appear
        // anywhere.
        assertTrue(dot.startsWith("digraph types {") && dot.contains("\"media\" -> \"item\"") &&
                dot.substringAfter("[style=dotted]\n").contains("\"media\" -> \"tagged\""), dot)
    }

    @Test
    fun `generate writes a class per item type, within include or exclude`() {
        oz("-s", server.url, "generate", "-o", "$dir/all", "-pkg", "demo")
        // Neither the root item nor the tagged trait gets a class; only article and media do.
        assertEquals(setOf("Article.kt", "Media.kt"), File(dir, "all/demo").list()!!.toSet())
        // Checks the type annotation and that fields become nullable constructor properties
        // defaulting to null.
        assertTrue(File(dir, "all/demo/Media.kt").readText().contains("@OzoneType(\"media\")\nclass Media(\n        var album: String? = null,"))
        oz("-s", server.url, "generate", "-o", "$dir/in", "-pkg", "demo", "--include", "media")
        assertEquals(listOf("Media.kt"), File(dir, "in/demo").list()!!.toList())
        oz("-s", server.url, "generate", "-o", "$dir/out", "-pkg", "demo", "--exclude", "media")
        assertEquals(listOf("Article.kt"), File(dir, "out/demo").list()!!.toList())
    }

    @Test
    fun `export writes the items that the query selects`() {
        server.saveMedia("a.jpg", "b.png", "c.mp4")
        oz("-s", server.url, "export", "-t", "media", "-o", "$dir/all.zip")
        assertEquals(listOf("a.jpg", "b.png", "c.mp4"), exportedNames(File(dir, "all.zip")))
        // The query's @type picks its query class; this one keeps the two listed names, in export
        // order.
        oz("-s", server.url, "export", "-t", "media", "-o", "$dir/some.zip", "-q", """{"@type":"TermsQuery","field":"name","values":["a.jpg","c.mp4"]}""")
        assertEquals(listOf("a.jpg", "c.mp4"), exportedNames(File(dir, "some.zip")))
        // A RangeQuery without fields is refused by the server with 400, which escapes oz as
        // HttpCallException.
        val e = assertThrows<OzoneClient.HttpCallException> { oz("-s", server.url, "export", "-o", "$dir/x.zip", "-q", """{"@type":"RangeQuery"}""") }
        assertEquals(400, e.code)
    }

    @Test
    fun `import brings an export into another instance`() {
        val saved = server.saveMedia("a.jpg")
        oz("-s", server.url, "export", "-t", "media", "-o", "$dir/media.zip")
        // The target lacks media until synced; the input answers the confirmation prompt with y.
        oz("-s", server.url, "synctypes", "-rs", target.url, input = "y\n")
        assertTrue(oz("-s", target.url, "import", "-i", "$dir/media.zip").matches(Regex("Import task id : [-0-9a-f]{36}\n")))
        // The prefix has a short name of its own, apart from the password's -p
        assertTrue(oz("-s", target.url, "import", "-i", "$dir/media.zip", "-pr", "media").startsWith("Import task id : "))
        // The imported item keeps the id it had on the source server.
        assertEquals("${saved[0].id} a.jpg\n", oz("-s", target.url, "list", "media", "name"))
    }

    @Test
    fun `synctypes prints the plan, stops on dry run and applies it on yes`() {
        val types = target.client().typeClient()
        val dryRun = oz("-s", server.url, "synctypes", "-rs", target.url, "--dry-run")
        assertTrue(dryRun.contains("Create new type \"media\" --> DO_IT\n") && dryRun.endsWith("Dry run mode, exiting without doing anything.\n"), dryRun)
        // A dry run leaves the target with only its item type.
        assertEquals(listOf("item"), Ozone.asAdmin { types.findAll().map { it.identifier } })

        assertTrue(oz("-s", server.url, "synctypes", "-rs", target.url, input = "y\n").endsWith("Sync complete\n"))
        // Supertypes and traits are created before the types that use them.
        assertEquals(listOf("item", "tagged", "media", "article"), Ozone.asAdmin { types.findAll().map { it.identifier } })

        // The target's media loses its trait and gets another super type; the sync puts both back
        Ozone.asAdmin {
            // Gives the target's media another supertype and no traits, so the next sync has two
            // differences to plan.
            types.save(Rv3TypeDescriptor().apply { identifier = "media"; superType = "article"; traits = listOf() })
        }
        val plan = oz("-s", server.url, "synctypes", "-rs", target.url, input = "y\n")
        assertTrue(plan.contains("Add trait \"tagged\" to \"media\" --> DO_IT") &&
                plan.contains("Change supertype of \"media\" from \"article\" to \"item\" --> DO_IT"), plan)
        val media = Ozone.asAdmin { types.findByIdentifier("media")!! }
        assertEquals("item" to listOf("tagged"), media.superType to media.traits)
    }

    @Test
    fun `synctypes does nothing unless told yes`() {
        // Only a lowercase y confirms; an uppercase Y aborts.
        assertTrue(oz("-s", server.url, "synctypes", "-rs", target.url, input = "Y\n").endsWith("Operation aborted. Nothing was done.\n"))
        assertNull(Ozone.asAdmin { target.client().typeClient().findByIdentifier("media") })
    }
}
