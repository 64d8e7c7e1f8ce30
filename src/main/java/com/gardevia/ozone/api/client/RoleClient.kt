/*
 * Declares saving a role, finding one by name (nullable) and listing all roles.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Role

interface RoleClient {
    fun save(role: Rv3Role): Rv3Role
    fun findByName(name: String): Rv3Role?
    fun findAll(): List<Rv3Role>
}
