/*
 * Declares a client contract for saving, fetching by id, listing and deleting Rv3User records,
 * where only delete declares IOException.
 */
package com.gardevia.ozone.api.client

import java.io.IOException
import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User

interface UserClient {

    fun save(user: Rv3User): Rv3User

    fun findOne(id: UUID): Rv3User?

    fun findAll(): List<Rv3User>

    @Throws(IOException::class)
    fun delete(id: UUID)

}
