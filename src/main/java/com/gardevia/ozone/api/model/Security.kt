/*
 * Access states held in ItemMeta.security: allowed, forbidden or unknown.
 */
package com.gardevia.ozone.api.model

enum class Security {
    ALLOWED,
    FORBIDDEN,
    UNKNOWN,
}
