/*
 * Checks how the client logs in and keeps sessions against a server from `standIn()`. It covers
 * user passwords, item secrets by id or by search, tokens asked as admin, and raw session ids.
 * `logins` counts "Logging in as" lines written to `System.err`. This shows that one login serves
 * repeated calls with the same credentials and host, that a 403 triggers exactly one renewal, and
 * that each host is a separate instance.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.Ozone
import com.gardevia.ozone.api.client
import com.gardevia.ozone.api.model.GenericItem
import com.gardevia.ozone.api.standIn
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.UUID
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsItemBySearchCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginWithTokenCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3User
import org.gardevia.defiris.services.external.rest.v3.dto.search.queries.Rv3TermsQuery
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3FieldDescriptor
import org.gardevia.defiris.services.external.rest.v3.dto.typesystem.Rv3TypeDescriptor
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SessionsTest {
    private val server = standIn()
    private val client = server.client()
    private val auth = client.authenticationClient()

    @AfterEach
    fun stop() = server.stop()

    /**
     * The password is always "secret-" plus the user name, which the tests repeat when logging in.
     */
    private fun saveUser(name: String) = Ozone.asAdmin { client.userClient().save(Rv3User().apply { username = name; password = "secret-$name" }) }

    /**
     * A type of items that log in with their secret, and one such item.
     */
    private fun saveDevice(name: String, secret: String): GenericItem = Ozone.asAdmin {
        client.typeClient().save(Rv3TypeDescriptor().apply {
            identifier = "device"; superType = "item"
            fields = listOf(Rv3FieldDescriptor<Any>().apply { identifier = "secret"; fieldType = "string" })
        })
        client.itemClient().save("device", GenericItem(mutableMapOf("type" to "device", "name" to name, "secret" to secret)), GenericItem::class.java)
    }

    /**
     * Swaps `System.err` for an auto-flushed buffer while `block` runs. The `finally` restores the
     * console even when `block` throws.
     */
    private fun logins(block: () -> Unit): Int {
        val err = ByteArrayOutputStream()
        val console = System.err
        System.setErr(PrintStream(err, true))
        try {
            block()
        } finally {
            System.setErr(console)
        }
        return err.toString().lines().count { it.contains("Logging in as") }
    }

    @Test
    fun `users log in with their password and read themselves as principal`() {
        val bob = saveUser("bob")
        val principal = Ozone.asUser("bob", "secret-bob") { auth.getCurrentPrincipal(Rv3User::class.java) }
        assertEquals(bob.id to "bob", principal!!.id to principal.username)
        // A direct login answers a session id. `withSessionId` then reuses it for later calls.
        val sessionId = auth.loginAsUser(Rv3LoginAsUserCredentials("bob", "secret-bob")).sessionId
        assertEquals("bob", Ozone.withSessionId(sessionId) { auth.getCurrentPrincipal(Rv3User::class.java)!!.username })
        // A wrong password answers 401 rather than null.
        assertEquals(401, assertThrows<OzoneClient.HttpCallException> { auth.loginAsUser(Rv3LoginAsUserCredentials("bob", "wrong")) }.code)
    }

    @Test
    fun `items log in with their secret, by id or by search, or through a token`() {
        val device = saveDevice("d1", "s1")
        assertEquals("d1", Ozone.asItem(device.id!!, "s1") { auth.getCurrentPrincipal(GenericItem::class.java)!!.name })
        // Without a secret, a token is asked as admin and exchanged for a session
        assertEquals("d1", Ozone.asItem(device.id!!) { auth.getCurrentPrincipal(GenericItem::class.java)!!.name })
        val bySearch = Rv3LoginAsItemBySearchCredentials().apply {
            query = Rv3TermsQuery().apply { field = "name"; values = listOf("d1") }
            secret = "s1"
        }
        val sessionId = auth.loginAsItemBySearch("device", bySearch).sessionId
        assertEquals(device.id, Ozone.withSessionId(sessionId) { auth.getCurrentPrincipal(GenericItem::class.java)!!.id })
        bySearch.secret = "s2"
        assertEquals(401, assertThrows<OzoneClient.HttpCallException> { auth.loginAsItemBySearch("device", bySearch) }.code)
    }

    @Test
    fun `a token asked as admin logs in as its user`() {
        val bob = saveUser("bob")
        // The token is asked as admin. It is then exchanged for a session outside the admin block.
        val token = Ozone.asAdmin { auth.getTokenForUser(bob.id) }
        val sessionId = auth.loginWithToken(Rv3LoginWithTokenCredentials(token)).sessionId
        assertEquals("bob", Ozone.withSessionId(sessionId) { auth.getCurrentPrincipal(Rv3User::class.java)!!.username })
    }

    @Test
    fun `current session and logout run without a cookie`() {
        Ozone.asAdmin {
            // The admin calls carry no session cookie, so both answers have a null session id. The
            // principal is still found afterwards.
            assertNull(auth.getCurrentSession().sessionId)
            assertNull(auth.logout().sessionId)
            // The admin session is still there
            assertNotNull(auth.getCurrentPrincipal(Rv3User::class.java))
        }
    }

    @Test
    fun `one login per credentials and instance, renewed once on a 403`() {
        saveUser("bob")
        // Three blocks with the same credentials cause one login.
        assertEquals(1, logins { repeat(3) { Ozone.asUser("bob", "secret-bob") { client.typeClient().findAll() } } })
        // A new host needs its own admin login even though admin has logged in before, and that
        // login then serves both calls.
        assertEquals(1, logins { Ozone.withHost("other") { repeat(2) { Ozone.asAdmin { client.typeClient().findAll() } } } })
        // After the server drops its sessions, the cached session answers 403, which causes
        // exactly one new login.
        server.dropSessions()
        assertEquals(1, logins { Ozone.asUser("bob", "secret-bob") { client.typeClient().findAll() } })
        // A plain session id cannot be renewed: its 403 reaches the caller
        assertEquals(403, assertThrows<OzoneClient.HttpCallException> { Ozone.withSessionId("${UUID.randomUUID()}") { client.typeClient().findAll() } }.code)
        var renewals = 0
        // The lambda is the renewal: it runs once when the random session id is refused. The
        // session id it returns is used for the retry.
        Ozone.withSessionId("${UUID.randomUUID()}", { renewals++; auth.loginAsUser(Rv3LoginAsUserCredentials("bob", "secret-bob")).sessionId }) { client.typeClient().findAll() }
        assertEquals(1, renewals)
    }

    @Test
    fun `each host is an instance of its own`() {
        // The item is saved only under "a.example". It is counted there and not under "b.example".
        Ozone.withHost("a.example") { Ozone.asAdmin { client.itemClient().save("media", GenericItem(mutableMapOf("type" to "media", "name" to "in a")), GenericItem::class.java) } }
        Ozone.asAdmin {
            assertEquals("a.example", Ozone.withHost("a.example") { client.instanceClient().currentInstance().name })
            assertEquals(1L, Ozone.withHost("a.example") { client.itemClient().count("media") })
            assertEquals(0L, Ozone.withHost("b.example") { client.itemClient().count("media") })
        }
    }
}
