/*
 * Shared contract for item models: nullable, mutable core fields implemented by both Item and
 * GenericItem.
 */
package com.gardevia.ozone.api.model

import java.util.UUID

interface IItem {

    var id: UUID?

    var version : UUID?

    var type: String?

    var meta: ItemMeta?

    var name: String?

    var deleted: Boolean?

    var traits: MutableList<String>?

    var tenant: UUID?

    var creationUser: UUID?

    var modificationUser: UUID?

}
