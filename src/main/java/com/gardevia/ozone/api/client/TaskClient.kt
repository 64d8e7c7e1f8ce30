package com.gardevia.ozone.api.client

import java.util.UUID

import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3GroupExecution
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution

/**
 * Reads the execution state of a task by its id.
 */
interface TaskClient {
    fun getTaskExecutionInformation(taskId: UUID): Rv3TaskExecution
    /**
     * Waits at most timeout milliseconds for the group of the task to complete, and returns its
     * state at that point.
     */
    fun waitForTaskCompletion(taskId: UUID, timeout: Long): Rv3GroupExecution
    /**
     * Starts the import of a blob as a media item through the given input channel.
     */
    fun importBlobAsMedia(inputChannel: String, blobId: String, uti: String, fileName: String): Rv3TaskExecution
}
