/*
 * Base error type: the names of the affected fields plus a message, both optional.
 */
package com.gardevia.ozone.api.model

open class ItemError(var fields: MutableList<String>? = null,
                     var message: String? = null)
