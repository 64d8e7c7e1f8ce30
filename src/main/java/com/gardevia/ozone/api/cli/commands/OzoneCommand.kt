/*
 * Base of the CLI commands: it holds the global server, username and password options and builds
 * an OzoneClient from them the first time client is read. Subclasses should read client only
 * inside run, after option parsing, because the lazy delegate copies the option values once. The
 * helpers log errors and exit with status 1 when a check fails.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.HelpOption
import com.github.rvesse.airline.annotations.Option
import com.github.rvesse.airline.annotations.OptionType
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import javax.inject.Inject
import kotlin.system.exitProcess
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class OzoneCommand : Runnable {
    protected val log: Logger = LoggerFactory.getLogger(this.javaClass)

    @Option(type = OptionType.GLOBAL, name = arrayOf("-s", "--server"))
    var host: String = "http://127.0.0.1:8888"

    @Option(type = OptionType.GLOBAL, name = arrayOf("-u", "--username"))
    var username: String = "admin"

    @Option(type = OptionType.GLOBAL, name = arrayOf("-p", "--password"))
    var password: String = "changeme"

    @Inject
    protected var helpOption: HelpOption<*>? = null

    protected val client: OzoneClient by lazy {
        OzoneClientImpl(OzoneProperties().apply {
            this.username = this@OzoneCommand.username
            this.password = this@OzoneCommand.password
            this.host = this@OzoneCommand.host
            this.alwaysLogin = true
        })
    }

    protected fun error(msg: String) = log.error(msg)
    protected fun info(msg: String) = log.info(msg)

    protected fun die(cause: String) {
        error(cause)
        exitProcess(1)
    }

    /**
     * Rewrites the console's progress line: the share done as a percentage, then the text.
     */
    protected fun updateStatus(progress: Double, text: String) {
        // For example, progress 0.425 becomes 42.5, is truncated to 42 and is padded to three
        // characters, giving " 42% text". The leading carriage return overwrites the previous
        // status in place.
        print("\r${"%3d".format((progress * 100).toInt())}% $text")
    }

    protected fun dieIf(condition: Boolean, cause: String) {
        if (condition) {
            die(cause)
        }
    }

    protected fun dieUnless(condition: Boolean, cause: String) {
        dieIf(!condition, cause)
    }
}
