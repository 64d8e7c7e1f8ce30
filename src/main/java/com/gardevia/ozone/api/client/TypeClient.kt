/*
 * Declares a client contract for saving, finding by identifier, listing and deleting type
 * descriptors, and exposes a TypeCache for lookups over them.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.client.cache.TypeCache

import java.io.IOException

import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor

interface TypeClient {

    fun save(type: Rv3TypeDescriptor): Rv3TypeDescriptor

    fun findByIdentifier(identifier: String): Rv3TypeDescriptor?

    fun findAll(): List<Rv3TypeDescriptor>

    @Throws(IOException::class)
    fun delete(identifier: String)

    val typeCache: TypeCache

}
