package com.gardevia.ozone.api.client

import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution

/**
 * Reads the execution state of a task by its id.
 */
interface TaskClient {
    fun getTaskExecutionInformation(taskId: UUID): Rv3TaskExecution
}
