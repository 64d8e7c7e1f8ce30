/*
 * Checks `TypeSystemSync`, which compares a reference list of type descriptors with a target list
 * and builds a `SyncPlan` of tasks. Each task is paired with a `SyncSpec` taken from a `SyncMode`.
 * The tests read plans as their task strings and check the order of create operations in
 * `operationQueue`. They also execute plans against a server from `standIn(sampleTypes = false)`,
 * showing that a plan with an error task changes nothing.
 */
package com.gardevia.ozone.api.client.typesystem

import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.client
import com.gardevia.ozone.api.standIn
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TypeSystemSyncTest {
    /**
     * `superType` defaults to "item". Each field is given as an identifier paired with a field
     * type.
     */
    private fun type(identifier: String, superType: String? = "item", traits: List<String> = listOf(), vararg fields: Pair<String, String>) =
            Rv3TypeDescriptor().apply {
                this.identifier = identifier
                this.superType = superType
                this.traits = traits
                this.fields = fields.map { (id, type) -> Rv3FieldDescriptor<Any>().apply { this.identifier = id; fieldType = type } }
            }

    /**
     * Against the reference, the target lacks media, has an extra "old", and gives tagged's
     * "project" the type integer instead of string.
     */
    private val reference = listOf(type("item", null), type("tagged", null, listOf(), "project" to "string"),
            type("media", "item", listOf("tagged"), "uti" to "string"))
    private val target = listOf(type("item", null), type("old"), type("tagged", null, listOf(), "project" to "integer"))

    /**
     * Each task renders as its description, then "-->", then its spec.
     */
    private fun SyncPlan.tasks() = syncTasks.map { it.toString() }

    @Test
    fun `the modes decide what the plan creates, updates and deletes`() {
        val sync = TypeSystemSync(reference + type("article", "item", listOf(), "title" to "string"), target + type("article"))
        // The default mode adds the missing field, creates the missing type and flags the field
        // type difference. It does not delete "old".
        assertEquals(listOf("Add field \"title\" on \"article\" --> DO_IT", "Create new type \"media\" --> DO_IT", "Update setting \"FieldType\" for field \"project\" of type \"tagged\" --> ERROR_IF_DIFFERENT"),
                sync.getSyncPlan().tasks().sorted())
        assertTrue(sync.getSyncPlan(SyncMode(deleteExtraneousTypes = SyncSpec.DO_IT)).tasks().contains("Delete type \"old\" --> DO_IT"))
        // `DO_NOTHING` gives an empty plan even though the lists differ.
        assertEquals(listOf<String>(), sync.getSyncPlan(SyncMode.DO_NOTHING).tasks())
        assertEquals(setOf(SyncSpec.ERROR_IF_DIFFERENT), sync.getErrorSync().syncTasks.map { it.spec }.toSet())
        // The error sync has four tasks, one more than the default plan, and every one of them is
        // `ERROR_IF_DIFFERENT`.
        assertEquals(4, sync.getErrorSync().syncTasks.size)
        // The plan still builds when a type's missing trait is one that the mode does not create
        val noCreate = TypeSystemSync(reference, listOf(type("item", null), type("media"))).getSyncPlan(SyncMode(createMissingTypes = SyncSpec.DO_NOTHING))
        assertTrue(noCreate.tasks().contains("Add trait \"tagged\" to \"media\" --> DO_IT"), "${noCreate.tasks()}")
    }

    @Test
    fun `a type is created after the traits it needs`() {
        val plan = TypeSystemSync(reference, listOf(type("item", null))).getSyncPlan()
        // "tagged" is created before "media", whose trait it is.
        assertEquals(listOf("tagged", "media"), plan.operationQueue.filterIsInstance<CreateType>().map { it.reference.descriptor.identifier })
    }

    @Test
    fun `execute applies the plan, or nothing when a task is an error`() {
        val server = standIn(sampleTypes = false)
        try {
            val client = server.client()
            Ozone.asAdmin {
                // The target claims that "tagged" exists with an integer "project". The plan
                // therefore holds an error task, and execution throws before creating anything.
                val differentField = TypeSystemSync(reference, client.typeClient().findAll() + type("tagged", null, listOf(), "project" to "integer"))
                val refused = assertThrows<IllegalStateException> { differentField.getSyncPlan().execute(client) }
                assertTrue(refused.message!!.contains("FieldType"), refused.message)
                assertEquals(listOf("item"), client.typeClient().findAll().map { it.identifier })

                TypeSystemSync(reference, client.typeClient().findAll()).getSyncPlan().execute(client)
                assertEquals(listOf("item", "tagged", "media"), client.typeClient().findAll().map { it.identifier })

                // Removes media's fields. The next sync adds "uti" back.
                client.typeClient().save(client.typeClient().findByIdentifier("media")!!.apply { fields = listOf() })
                TypeSystemSync(reference, client.typeClient().findAll()).getSyncPlan().execute(client)
                assertEquals(listOf("uti"), client.typeClient().findByIdentifier("media")!!.fields.map { it.identifier })
            }
        } finally {
            server.stop()
        }
    }
}
