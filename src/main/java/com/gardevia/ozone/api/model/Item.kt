/*
 * Concrete IItem that holds every field directly. Because every parameter defaults to null, Item()
 * builds an empty instance, and the open class can be extended.
 */
package com.gardevia.ozone.api.model

import com.google.gson.annotations.SerializedName
import com.gardevia.ozone.api.annotation.OzoneType
import java.util.UUID

@OzoneType(typeIdentifier = "item")
open class Item(
        override var id: UUID? = null,
        override var version: UUID? = null,
        override var type: String? = null,
        @SerializedName("_meta") override var meta: ItemMeta? = null,
        override var name: String? = null,
        override var deleted: Boolean? = null,
        override var traits: MutableList<String>? = null,
        override var tenant: UUID? = null,
        override var creationUser: UUID? = null,
        override var modificationUser: UUID? = null) : IItem
