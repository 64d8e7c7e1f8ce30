/*
 * Save lifecycle states of an item, held in ItemMeta.persistence.
 */
package com.gardevia.ozone.api.model

enum class Persistence {
    NEW,
    DIRTY,
    SAVED,
    SAVE_ERROR,
}
