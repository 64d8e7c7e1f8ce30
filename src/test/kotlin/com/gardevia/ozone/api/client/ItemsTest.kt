/*
 * Checks item operations on the item client against a server from `standIn()`. The operations
 * covered are save, find, patch, soft and permanent delete, their bulk and query-driven forms,
 * paged search, relation trees and typed reading. Most tests run inside `Ozone.asAdmin`. The last
 * test instead wraps each call separately and checks that a refused save raises the matching
 * `ItemClient` exception with its item metadata. `names` and `terms` only shorten the assertions.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.client
import com.gardevia.ozone.api.model.GenericItem
import com.gardevia.ozone.api.model.Item
import com.gardevia.ozone.api.model.Media
import com.gardevia.ozone.api.model.Persistence
import com.gardevia.ozone.api.model.Security
import com.gardevia.ozone.api.model.Validity
import com.gardevia.ozone.api.saveMedia
import com.gardevia.ozone.api.standIn
import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3MatchQuery
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermsQuery
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3WildcardQuery
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ItemsTest {
    private val server = standIn()
    private val client = server.client()
    private val items = client.itemClient()

    @AfterEach
    fun stop() = server.stop()

    private fun names(list: List<GenericItem>) = list.map { it.name }
    /**
     * Builds a terms query that matches items whose `field` equals one of `values`.
     */
    private fun terms(field: String, vararg values: String) = Rv3TermsQuery().apply { this.field = field; this.values = values.toList() }

    @Test
    fun `save, find, patch and delete items`() = Ozone.asAdmin {
        // `saveMedia` saves one media item per name. The first two results are destructured.
        val (a, b) = server.saveMedia("a.jpg", "b.jpg")
        assertEquals("a.jpg", items.findOne("media", a.id!!, GenericItem::class.java)!!.name)
        assertNull(items.findOne("media", UUID.randomUUID(), GenericItem::class.java))
        // An unknown id in the list is skipped, not reported.
        assertEquals(listOf("b.jpg"), names(items.findAll("media", listOf(b.id!!, UUID.randomUUID()), GenericItem::class.java)))

        // Only the fields given change; an explicit null clears one
        val patched = items.patch("media", mapOf("id" to a.id, "project" to "p1", "uti" to "public.jpeg"), GenericItem::class.java)
        assertEquals(Triple("a.jpg", "p1", "public.jpeg"), Triple(patched.name, patched["project"], patched["uti"]))
        // Sets an explicit null in the item's map. The save then clears "uti", while "project"
        // keeps "p1".
        patched["uti"] = null
        assertEquals(null to "p1", items.save("media", patched, GenericItem::class.java).let { it["uti"] to it["project"] })

        // A default delete is soft: the item still answers `findOne` with `deleted` true, but
        // `findAll` leaves it out.
        assertEquals(a.id, items.delete("media", a.id!!))
        assertEquals(true, items.findOne("media", a.id!!, GenericItem::class.java)!!.deleted)
        assertEquals(listOf("b.jpg"), names(items.findAll("media", GenericItem::class.java)))
        // With `permanent = true` the item is gone. Deleting it again answers null.
        assertEquals(b.id, items.delete("media", b.id!!, permanent = true))
        assertNull(items.findOne("media", b.id!!, GenericItem::class.java))
        assertNull(items.delete("media", b.id!!))
    }

    @Test
    fun `bulk saves, patches and deletes, by ids and by query`() = Ozone.asAdmin {
        val saved = items.saveAll("media", listOf("a.jpg", "b.jpg", "c.mp4").map { GenericItem(mutableMapOf("type" to "media", "name" to it)) }, GenericItem::class.java)
        assertEquals(listOf("a.jpg", "b.jpg", "c.mp4"), names(saved))
        items.patchAll("media", saved.take(2).map { mapOf("id" to it.id, "project" to "p1") }, GenericItem::class.java)
        // Applies one patch map to every item that matches the query and returns the updated
        // items. Here that is the two items patched to project "p1" just before.
        val updated = items.patchAll("media", terms("project", "p1"), mapOf("album" to "summer"), GenericItem::class.java)
        assertEquals(listOf("a.jpg" to "summer", "b.jpg" to "summer"), updated.map { it.name to it["album"] })
        assertEquals(2L, items.count("media", terms("album", "summer")))
        // The fields that a patch object leaves unset stay as they are
        items.patchAll("media", terms("album", "summer"), Media(uti = "public.jpeg"), GenericItem::class.java)
        assertEquals(2L, items.count("media", terms("project", "p1")))
        assertEquals(3L, items.count("media"))
        assertEquals(listOf(saved[0].id), items.delete("media", listOf(saved[0].id!!)))
        // `*.MP?` with `isIgnoreCase` matches "c.mp4" but neither ".jpg" name. The delete answers
        // the ids it removed.
        assertEquals(listOf(saved[2].id), items.delete("media", Rv3WildcardQuery().apply { field = "name"; wildcard = "*.MP?"; isIgnoreCase = true }))
        assertEquals(listOf("b.jpg"), names(items.findAll("media", GenericItem::class.java)))
    }

    @Test
    fun `search answers a page of the selected items and their total`() = Ozone.asAdmin {
        server.saveMedia("red car", "blue car", "red boat")
        // "red" matches "red car" and "red boat", so `total` is 2, while `size = 1` limits the
        // page to the single result "red car".
        val result = items.search("media", Rv3SearchRequest().apply { size = 1; query = Rv3MatchQuery().apply { field = "name"; text = "red" } }, GenericItem::class.java)
        assertEquals(2 to listOf("red car"), result.total to names(result.results))
        // With the AND operator both words must match, which leaves only "red car".
        val all = items.search("media", Rv3SearchRequest().apply { size = 10; query = Rv3MatchQuery().apply { field = "name"; text = "red car"; operator = Rv3MatchQuery.Operator.AND } }, GenericItem::class.java, raw = true)
        assertEquals(listOf("red car"), names(all.results))
    }

    @Test
    fun `tree follows the relations level by level`() = Ozone.asAdmin {
        val (a, b) = server.saveMedia("a.jpg", "b.jpg")
        // The article's "media" field holds the ids of the two saved media items.
        val article = items.save("article", GenericItem(mutableMapOf("type" to "article", "title" to "news", "media" to setOf(a.id, b.id))), GenericItem::class.java)
        val tree = items.tree(article.id!!, listOf("media"), GenericItem::class.java)!!
        assertEquals("news", tree.item["title"])
        assertEquals(listOf("a.jpg", "b.jpg"), tree.references["media"]!!.map { it.item.name })
        assertNull(items.tree(UUID.randomUUID(), listOf("media"), GenericItem::class.java))
    }

    @Test
    fun `typed items are read as their class only with dynamic items`() = Ozone.asAdmin {
        items.save("media", Media(uti = "public.jpeg").apply { type = "media"; name = "a.jpg" }, Media::class.java)
        // Without dynamic items, even a saved `Media` is read as a plain `Item`. Inside
        // `Ozone.withDynamicItem(true)` the same call yields a `Media`.
        assertEquals(Item::class.java, items.findAll("media", Item::class.java).single().javaClass)
        val dynamic = Ozone.withDynamicItem(true) { items.findAll("media", Item::class.java).single() }
        assertEquals("public.jpeg", (dynamic as Media).uti)
    }

    @Test
    fun `ignoreNullField keeps a null field out of what is sent`() = Ozone.asAdmin {
        val media = items.save("media", Media(uti = "public.jpeg", project = "p1").apply { type = "media" }, Media::class.java)
        media.uti = null
        // Registered for "uti" only. The saved result keeps "public.jpeg" for uti, while the
        // project null, which has no such registration, clears "p1".
        client.ignoreNullField(Media::class.java, "uti")
        val saved = items.save("media", media.apply { project = null }, Media::class.java)
        assertEquals("public.jpeg" to null, saved.uti to saved.project)
    }

    @Test
    fun `refusals become validation, permission, persistence and save exceptions`() {
        // "nope" is not declared by type media. The item comes back `INVALID`, and its validity
        // error names that field.
        val validation = assertThrows<ItemClient.ValidationException> { Ozone.asAdmin { items.save("media", Media(nope = "x").apply { type = "media" }, Media::class.java) } }
        assertEquals(Validity.INVALID to listOf("nope"), validation.items.single().meta!!.validity to validation.items.single().meta!!.validityErrors!!.single().fields)

        Ozone.asAdmin { client.userClient().save(Rv3User().apply { username = "bob"; password = "pw" }) }
        // bob has no grants, so the save is refused with `FORBIDDEN` security on the item.
        val permission = assertThrows<ItemClient.PermissionException> { Ozone.asUser("bob", "pw") { server.client().itemClient().save("media", Media().apply { type = "media" }, Media::class.java) } }
        assertEquals(Security.FORBIDDEN, permission.items.single().meta!!.security)

        // The returned item can be saved again once. The second re-save of the same object is
        // refused with `SAVE_ERROR`.
        val media = Ozone.asAdmin { items.save("media", Media().apply { type = "media" }, Media::class.java) }
        Ozone.asAdmin { items.save("media", media, Media::class.java) }
        val persistence = assertThrows<ItemClient.PersistenceException> { Ozone.asAdmin { items.save("media", media, Media::class.java) } }
        assertEquals(Persistence.SAVE_ERROR, persistence.items.single().meta!!.persistence)

        val save = assertThrows<ItemClient.SaveException> {
            // Mixes one valid item and one undeclared field. The exception holds a single item,
            // and its text carries the validation message.
            Ozone.asAdmin { items.saveAll("media", listOf(Media().apply { type = "media" }, Media(nope = "x").apply { type = "media" }), Media::class.java) }
        }
        assertEquals(1, save.items.size)
        assertTrue(save.toString().contains("Not declared by type media : [nope]"), save.toString())
    }
}
