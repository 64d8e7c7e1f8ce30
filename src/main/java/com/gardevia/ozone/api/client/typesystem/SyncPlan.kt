/*
 * Puts the operations of a dependency graph in order so that each one runs after its predecessors,
 * then runs them against a target client. Tasks are collected from the ordered queue. Any
 * ERROR_IF_DIFFERENT task stops the whole run before any operation starts.
 */
package com.gardevia.ozone.api.client.typesystem

import com.google.common.graph.Graph
import com.gardevia.ozone.api.client.OzoneClient
import java.util.LinkedList
import java.util.Queue

class SyncPlan(val operationsGraph : Graph<TypeOperation>) {

    val operationQueue: Queue<TypeOperation> = LinkedList<TypeOperation>().apply {
        operationsGraph.nodes().forEach { action -> addOperation(this, action) }
    }

    // Queues an operation after all of its predecessors so dependencies run first
    private fun addOperation(queue: Queue<TypeOperation>, operation: TypeOperation) {
        // Nodes already in the queue are skipped. For example, with an edge A→B, visiting B first
        // queues A and then B.
        if (!queue.contains(operation)) {
            operationsGraph.predecessors(operation).forEach { addOperation(queue, it) }
            queue.add(operation)
        }
    }

    fun execute(targetClient : OzoneClient) {
        val errorTasks = syncTasks.filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }
        if (errorTasks.isNotEmpty()) {
            throw IllegalStateException("Can't execute : " + "\n" + errorTasks.joinToString("\n"))
        }
        operationQueue.forEach { operation ->
            operation.syncTasks
                    .filter { it.spec == SyncSpec.DO_IT }
                    .forEach { println( "Executing : " + it.msg)}
            operation.execute(targetClient)
        }
    }

    /**
     * This must stay below operationQueue, because its initializer reads the queue after it is
     * built.
     */
    val syncTasks : List<SyncTask> = operationQueue.flatMap { it.syncTasks }
}
