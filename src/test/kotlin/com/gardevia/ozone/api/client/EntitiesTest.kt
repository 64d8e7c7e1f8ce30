/*
 * Checks the client's entity sub-clients against a server from `standIn()`: types, roles, users,
 * file types, tenants and instance. Each test runs inside `Ozone.asAdmin`, so every call is made
 * as the admin. Objects are saved, then read back by identifier, name or id. Unknown keys answer
 * null rather than failing, and HTTP refusals surface as `OzoneClient.HttpCallException` carrying
 * the status code.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.client
import com.gardevia.ozone.api.standIn
import java.util.UUID
import org.gardevia.defiris.constants.FileTypes
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3FileType
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3ItemDeletePermission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3ItemEditPermission
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class EntitiesTest {
    private val server = standIn()
    private val client = server.client()

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun `types are saved, found, cached and deleted`() = Ozone.asAdmin {
        val types = client.typeClient()
        types.save(Rv3TypeDescriptor().apply {
            identifier = "photo"; superType = "media"
            fields = listOf(Rv3FieldDescriptor<Any>().apply { identifier = "iso"; fieldType = "integer" })
        })
        types.save(Rv3TypeDescriptor().apply { identifier = "label"; traits = listOf("tagged") })
        // The types item, tagged, media and article exist before the test runs. The two saved
        // types follow them in save order.
        assertEquals(listOf("item", "tagged", "media", "article", "photo", "label"), types.findAll().map { it.identifier })
        assertEquals("media", types.findByIdentifier("photo")!!.superType)
        assertNull(types.findByIdentifier("nope"))

        // `photo` declares only "iso" and no traits. Its other fields, and the trait "tagged",
        // come through its super type media.
        val photo = types.typeCache["photo"]!!
        assertEquals(setOf("iso", "blob", "uti", "inputChannel", "project", "album", "name", "deleted", "tenant", "creationUser", "modificationUser"), photo.allFields.keys)
        assertEquals(setOf("tagged"), photo.allTraits)
        // The parent type is the super type, never a trait
        assertEquals("media", photo.parentType!!.descriptor.identifier)
        // "label" has a trait but no super type, so it has no parent.
        assertNull(types.typeCache["label"]!!.parentType)
        // Only direct children of the root are listed. "photo" sits under media, not here.
        assertEquals(listOf("article", "media"), types.typeCache.rootType.subTypes.map { it.descriptor.identifier }.sorted())

        types.delete("photo")
        assertNull(types.findByIdentifier("photo"))
        // Deleting a type that is already gone throws rather than returning quietly.
        assertEquals(404, assertThrows<OzoneClient.HttpCallException> { types.delete("photo") }.code)
    }

    @Test
    fun `roles, users and file types`() = Ozone.asAdmin {
        client.roleClient().save(Rv3Role().apply { name = "editor" })
        assertEquals("editor", client.roleClient().findByName("editor")!!.name)
        assertNull(client.roleClient().findByName("nope"))
        assertEquals(listOf("editor"), client.roleClient().findAll().map { it.name })

        // The returned user carries the id that the server assigned. That id is used for every
        // later lookup.
        val bob = client.userClient().save(Rv3User().apply { username = "bob"; password = "pw" })
        assertNotNull(bob.id)
        assertEquals("bob", client.userClient().findOne(bob.id)!!.username)
        // An "admin" user already exists, and it comes before "bob".
        assertEquals(listOf("admin", "bob"), client.userClient().findAll().map { it.username })
        client.userClient().delete(bob.id)
        assertNull(client.userClient().findOne(bob.id))

        client.fileTypeClient().save(Rv3FileType().apply { identifier = FileTypes.Identifier.IMAGE_PREVIEW_250 })
        assertNotNull(client.fileTypeClient().findByIdentifier(FileTypes.Identifier.IMAGE_PREVIEW_250))
        assertNull(client.fileTypeClient().findByIdentifier(FileTypes.Identifier.VIDEO_HLS))
    }

    @Test
    fun `tenants form a hierarchy and keep their permission classes`() = Ozone.asAdmin {
        val tenants = client.tenantClient()
        val root = tenants.save(Rv3Tenant().apply { identifier = "root"; grants = setOf(Rv3ItemEditPermission(), Rv3ItemDeletePermission()) })
        val child = tenants.save(Rv3Tenant().apply { identifier = "child"; parentId = root.id })
        val grandChild = tenants.save(Rv3Tenant().apply { identifier = "grandchild"; parentId = child.id })

        assertEquals(setOf(Rv3ItemEditPermission::class.java, Rv3ItemDeletePermission::class.java), tenants.findOne(root.id)!!.grants.map { it.javaClass }.toSet())
        assertEquals(child.id, tenants.findByIdentifier("child")!!.id)
        assertEquals(listOf("root", "child", "grandchild"), tenants.findAll().map { it.identifier })
        // Given ids, `findAll` returns only the tenants with those ids.
        assertEquals(listOf("grandchild"), tenants.findAll(listOf(grandChild.id)).map { it.identifier })

        // Flattens the tree depth-first, each node before its children.
        fun Rv3TenantNode.identifiers(): List<String> = listOf(tenant.identifier) + children.flatMap { it.identifiers() }
        assertEquals(listOf("root", "child", "grandchild"), tenants.hierarchy(root.id)!!.identifiers())
        assertNull(tenants.hierarchy(UUID.randomUUID()))
        // Ancestors come nearest first, up to the root. The second argument ends the walk at that
        // tenant, so `ancestors(grandChild, child)` gives only [child].
        assertEquals(listOf(child.id, root.id), tenants.ancestors(grandChild.id))
        assertEquals(listOf(child.id), tenants.ancestors(grandChild.id, child.id))

        tenants.delete(grandChild.id)
        assertNull(tenants.findOne(grandChild.id))
    }

    @Test
    fun `the current instance is the one that answered`() = Ozone.asAdmin {
        // The instance name is the host and port that the request reached.
        assertEquals("127.0.0.1:${server.port}", client.instanceClient().currentInstance().name)
    }
}
