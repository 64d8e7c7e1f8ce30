/*
 * The choice for one action: apply the change, skip it, or block execution.
 */
package com.gardevia.ozone.api.client.typesystem

enum class SyncSpec {
    DO_IT, DO_NOTHING, ERROR_IF_DIFFERENT
}
