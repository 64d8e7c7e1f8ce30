/*
 * One planned change and its SyncSpec; toString gives the lines of error messages.
 */
package com.gardevia.ozone.api.client.typesystem

data class SyncTask(val msg : String, val spec : SyncSpec) {
    override fun toString(): String {
        return "$msg --> $spec"
    }
}
