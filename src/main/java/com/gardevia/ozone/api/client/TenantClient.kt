/*
 * Declares a client contract for saving tenants, looking them up by id or identifier, listing
 * them, reading a tenant tree from a root, listing a tenant's ancestor ids, and deleting tenants.
 */
package com.gardevia.ozone.api.client

import java.io.IOException
import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3TenantNode
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Tenant

interface TenantClient {

    fun save(tenant: Rv3Tenant): Rv3Tenant

    fun findOne(id: UUID): Rv3Tenant?

    fun findByIdentifier(identifier: String): Rv3Tenant?

    fun findAll(): List<Rv3Tenant>

    fun findAll(ids: Iterable<UUID>): List<Rv3Tenant>

    fun hierarchy(rootId: UUID): Rv3TenantNode?

    fun ancestors(id: UUID, upTo: UUID? = null): List<UUID>

    /**
     * Only delete declares IOException, so Java callers must handle it as a checked exception.
     */
    @Throws(IOException::class)
    fun delete(id: UUID)

}
