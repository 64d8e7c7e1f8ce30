/*
 * Compares the type definitions read through the local client with those read from a second,
 * remote instance, and prints the resulting sync plan in three groups by spec. The plan's actions
 * are applied to the remote only, and only after the user confirms at the prompt. In dry-run mode
 * the command stops after printing.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.annotations.Command
import com.github.rvesse.airline.annotations.Option
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import com.gardevia.ozone.api.client.typesystem.SyncSpec
import com.gardevia.ozone.api.client.typesystem.TypeSystemSync

@Command(name = "synctypes", description = "Synchronize types between two Ozone instances")
class SyncTypes : OzoneCommand() {

    @Option(name = ["-rs", "--remote-server"])
    var remoteHost = "http://127.0.0.1:8888"

    @Option(name = ["-ru", "--remote-username"])
    var remoteUsername = "admin"

    @Option(name = ["-rp", "--remote-password"])
    var remotePassword = "changeme"

    @Option(name = ["-dr", "--dry-run"])
    var dryRun = false

    /**
     * Lazy so the client is built on first use inside run, after option parsing has set the remote
     * host and credentials; an eager initializer would capture the defaults.
     */
    private val remoteClient: OzoneClient by lazy { OzoneClientImpl(OzoneProperties().apply {
        username = remoteUsername
        password = remotePassword
        host = remoteHost
        alwaysLogin = true
    })
    }

    override fun run() {
        // The local types are passed first and the remote types second, and the plan is later
        // executed against the remote.
        val typeSystemSync = TypeSystemSync(client.typeClient().findAll(), remoteClient.typeClient().findAll())
        val syncPlan = typeSystemSync.getSyncPlan()
        println("The following ERRORS will NOT be IGNORED  :")
        println()
        // A task whose spec matches none of the three filters is not printed.
        syncPlan.syncTasks.filter { it.spec == SyncSpec.ERROR_IF_DIFFERENT }.forEach { println(it) }
        println()
        println("The following actions will be EXECUTED on $remoteHost :")
        println()
        syncPlan.syncTasks.filter { it.spec == SyncSpec.DO_IT }.forEach { println(it) }
        println()
        println("The following differences will be IGNORED  :")
        println()
        syncPlan.syncTasks.filter { it.spec == SyncSpec.DO_NOTHING }.forEach { println(it) }
        println()

        if (dryRun) {
            println("Dry run mode, exiting without doing anything.")
            return
        }

        println()
        println("Would you like to proceed? (y/N)")

        // readLine returns null at end of input, which fails the check and aborts; only an exact
        // lowercase "y" proceeds, so "Y" or "yes" abort too.
        val yesNo = System.`in`.bufferedReader().readLine()
        if ("y" == yesNo) {
            syncPlan.execute(remoteClient)
            println("Sync complete")
        } else {
            println("Operation aborted. Nothing was done.")
        }
    }
}
