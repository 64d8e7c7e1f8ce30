/*
 * Holds per-thread client context: a host, a stack of sessions and a dynamic-item flag, each in a
 * ThreadLocal so that threads do not share values. The with* and as* functions set a value, run
 * the block and then restore the previous state in a finally block. Because of this, calls nest
 * and unwind cleanly even when the block throws.
 */
package com.gardevia.ozone.api

import java.util.LinkedList
import java.util.UUID

object Ozone {
    private val host = ThreadLocal<String?>()
    /**
     * Sessions form a stack, with the innermost withSession call's session last. session() returns
     * that last session, or null when the stack is empty.
     */
    private val session = ThreadLocal.withInitial { LinkedList<Session>() }
    private val dynamicItem = ThreadLocal.withInitial { false }

    fun host(): String? = host.get()

    /**
     * Falls back to an empty string when no host is set on this thread.
     */
    fun instance() = host() ?: ""

    fun session() = session.get().lastOrNull()

    fun dynamicItem() = dynamicItem.get()

    fun <T> withHost(host: String?, block: () -> T): T =
            this.host.let {
                val outerHost = it.get()
                try {
                    it.set(host)
                    block()
                } finally {
                    it.set(outerHost)
                }
            }

    fun <T> asAdmin(block: () -> T): T =
            withSession(AdminSession, block)

    fun <T> asUser(username: String, password: String, block: () -> T): T =
            withSession(UserSession(username, password), block)

    fun <T> asItem(itemId: UUID, password: String? = null, block: () -> T): T =
            withSession(ItemSession(itemId, password), block)

    /**
     * Supplying a refresh callback turns the plain IdSession into a RefreshableIdSession.
     */
    fun <T> withSessionId(sessionId: String, refreshCallback: (() -> String)? = null, block: () -> T): T =
            withSession(refreshCallback?.let { RefreshableIdSession(sessionId, it) }
                    ?: IdSession(sessionId), block)

    fun <T> withSession(session: Session, block: () -> T): T =
            this.session.get().let {
                try {
                    it.addLast(session)
                    block()
                } finally {
                    // Pops the session this call pushed, so the enclosing session becomes current
                    // again after the block returns or throws.
                    it.removeLast()
                }
            }

    fun <T> withDynamicItem(flag: Boolean, block: () -> T): T =
            this.dynamicItem.let {
                val outerDynamicItem = it.get()
                try {
                    it.set(flag)
                    block()
                } finally {
                    it.set(outerDynamicItem)
                }
            }

    interface Session

    object AdminSession : Session

    class UserSession(val username: String, val password: String) : Session

    class ItemSession(val itemId: UUID, val password: String?) : Session

    open class IdSession(val sessionId: String) : Session

    class RefreshableIdSession(sessionId: String, val refreshCallback: () -> String) : IdSession(sessionId)
}
