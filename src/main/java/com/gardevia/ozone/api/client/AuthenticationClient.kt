/*
 * Declares the authentication operations: reading the current session and principal, logging in as
 * a user, as an item, as an item found by search or with a token, logging out, and fetching token
 * strings for a user or item id. Every login variant and logout returns an
 * Rv3AuthenticationResponse.
 */
package com.gardevia.ozone.api.client

import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3AuthenticationResponse
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials

interface AuthenticationClient {
    fun getCurrentSession(): Rv3AuthenticationResponse
    /**
     * The principal comes back as an instance of clazz, or null, so the type parameter ties the
     * result to the class passed in.
     */
    fun <T> getCurrentPrincipal(clazz: Class<T>): T?
    fun loginAsUser(loginAsUserCredentials: Rv3LoginAsUserCredentials): Rv3AuthenticationResponse
    fun loginAsItem(loginAsItemCredentials: Rv3LoginAsItemCredentials): Rv3AuthenticationResponse
    fun loginAsItemBySearch(typeIdentifier: String, loginAsItemBySearchCredentials: Rv3LoginAsItemBySearchCredentials): Rv3AuthenticationResponse
    fun loginWithToken(loginWithTokenCredentials: Rv3LoginWithTokenCredentials): Rv3AuthenticationResponse
    fun logout(): Rv3AuthenticationResponse
    fun getTokenForUser(userId: UUID): String
    fun getTokenForItem(itemId: UUID): String
}
