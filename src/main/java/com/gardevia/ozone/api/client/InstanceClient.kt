/*
 * Declares one call that returns the current Rv3Instance.
 */
package com.gardevia.ozone.api.client

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3Instance

interface InstanceClient {
    fun currentInstance(): Rv3Instance
}
