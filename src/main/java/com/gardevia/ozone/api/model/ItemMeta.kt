/*
 * Status block of an item: its persistence, validity and security states, each paired with its own
 * error list. Every part may be null.
 */
package com.gardevia.ozone.api.model

class ItemMeta(
        var state : State? = null,
        var validity : Validity? = null,
        var security : Security? = null,
        var persistence : Persistence? = null,

        var validityErrors: MutableList<ValidityError>? = null,
        var securityErrors: MutableList<SecurityError>? = null,
        var persistenceErrors: MutableList<PersistenceError>? = null
        )
