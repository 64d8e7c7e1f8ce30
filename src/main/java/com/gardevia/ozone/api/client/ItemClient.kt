/*
 * Declares typed item persistence and query operations keyed by a type identifier string, with
 * results mapped into the caller's IItem subclass given by clazz. Many typed methods take a raw
 * flag that defaults to false. The file also defines four exceptions that carry the failing items.
 * Their toString prints each item followed by the message and fields of its validity, security or
 * persistence errors.
 */
package com.gardevia.ozone.api.client

import com.gardevia.ozone.api.model.IItem
import com.gardevia.ozone.api.model.ItemTreeNode

import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3Query
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchRequest
import org.gardevia.defiris.services.external.rest.v3.dto.search.Rv3SearchResult

interface ItemClient {
    fun <T: IItem> save(typeIdentifier: String, entity: T, clazz: Class<T>, raw: Boolean = false): T
    fun <T: IItem> saveAll(typeIdentifier: String, entities: Iterable<T>, clazz: Class<T>, raw: Boolean = false): List<T>
    fun <T: IItem> findOne(typeIdentifier: String, id: UUID, clazz: Class<T>, raw: Boolean = false): T?
    fun <T: IItem> findAll(typeIdentifier: String, clazz: Class<T>, raw: Boolean = false): List<T>
    fun <T: IItem> findAll(typeIdentifier: String, ids: Iterable<UUID>, clazz: Class<T>, raw: Boolean = false): List<T>
    fun <T: IItem> search(typeIdentifier: String, searchRequest: Rv3SearchRequest, clazz: Class<T>, raw: Boolean = false): Rv3SearchResult<T>
    fun <T: IItem> patch(typeIdentifier: String, patch: Any, clazz: Class<T>, raw: Boolean = false): T
    fun <T: IItem> patchAll(typeIdentifier: String, patch: Iterable<Any>, clazz: Class<T>, raw: Boolean = false): List<T>
    /**
     * Unlike the Iterable overload, this applies one patch object to the items an Rv3Query
     * selects, and it takes no raw flag.
     */
    fun <T: IItem> patchAll(typeIdentifier: String, query: Rv3Query, patch: Any, clazz: Class<T>): List<T>
    /**
     * Unlike the other typed methods this takes no type identifier, only a root id and relation
     * names, and its nullable result must be checked.
     */
    fun <T: IItem> tree(rootId: UUID, relations: Collection<String>, clazz: Class<T>): ItemTreeNode<T>?
    fun delete(typeIdentifier: String, id: UUID, permanent: Boolean = false): UUID?
    fun delete(typeIdentifier: String, ids: Iterable<UUID>, permanent: Boolean = false): List<UUID>
    /**
     * The three delete overloads select by one id, by several ids or by a query. The single-id
     * form returns a nullable UUID and the others return a list, and permanent defaults to false
     * in each.
     */
    fun delete(typeIdentifier: String, query: Rv3Query, permanent: Boolean = false): List<UUID>
    /**
     * query defaults to null, so count can be called with only a type identifier.
     */
    fun count(typeIdentifier: String, query: Rv3Query? = null): Long

    /**
     * getMessage is null because the superclass is built with no message, so toString is the only
     * text form. It lists only validityErrors, and an item whose meta or list is null adds just
     * its " * item :" line. For one item with two errors the output is the header, that item line,
     * two "   - message : fields" lines and ")".
     */
    @Suppress("MemberVisibilityCanBePrivate")
    data class ValidationException(val items: List<IItem>) : RuntimeException() {
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("ValidationException(\n")
            items.forEach { item ->
                sb.append(" * $item :\n")
                item.meta?.validityErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
            }
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Same layout as ValidationException, but it lists securityErrors.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    data class PermissionException(val items: List<IItem>) : RuntimeException() {
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("PermissionException(\n")
            items.forEach { item ->
                sb.append(" * $item :\n")
                item.meta?.securityErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
            }
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Same layout again, listing persistenceErrors.
     */
    data class PersistenceException(val items: List<IItem>) : RuntimeException() {
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("PersistenceException(\n")
            items.forEach { item ->
                sb.append(" * $item :\n")
                item.meta?.persistenceErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
            }
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Lists all three error kinds per item in the order validity, security, persistence. A blank
     * line is appended between them even when a list is null or empty, and the lines carry no
     * label naming their kind.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    data class SaveException(val items: List<IItem>) : RuntimeException() {
        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("SaveException(\n")
            items.forEach { item ->
                sb.append(" * $item :\n")
                item.meta?.validityErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
                sb.append("\n")
                item.meta?.securityErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
                sb.append("\n")
                item.meta?.persistenceErrors?.forEach {
                    sb.append("   - ${it.message} : ${it.fields}\n")
                }
            }
            sb.append(")")
            return sb.toString()
        }
    }
}
