/*
 * Three-valued validity flag, where UNKNOWN is a third outcome distinct from VALID and INVALID.
 */
package com.gardevia.ozone.api.model

enum class Validity {
    VALID,
    INVALID,
    UNKNOWN,
}
