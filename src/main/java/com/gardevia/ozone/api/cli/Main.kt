/*
 * Command-line entry point that builds a parser named oz over Runnable commands, parses the
 * arguments into one command instance and runs it.
 */
package com.gardevia.ozone.api.cli

import com.github.rvesse.airline.Cli
import com.github.rvesse.airline.help.Help
import com.gardevia.ozone.api.cli.commands.Describe
import com.gardevia.ozone.api.cli.commands.Export
import com.gardevia.ozone.api.cli.commands.GenerateModels
import com.gardevia.ozone.api.cli.commands.Import
import com.gardevia.ozone.api.cli.commands.ListItems
import com.gardevia.ozone.api.cli.commands.Stats
import com.gardevia.ozone.api.cli.commands.SyncTypes
import com.gardevia.ozone.api.cli.commands.Types
import com.gardevia.ozone.api.cli.commands.Upload

fun main(args: Array<String>) {
    val builder = Cli.builder<Runnable>("oz")
            .withDescription("Ozone client")
            .withDefaultCommand(Help::class.java)
            .withCommands(Help::class.java,
                    GenerateModels::class.java,
                    Stats::class.java,
                    ListItems::class.java,
                    Describe::class.java,
                    Types::class.java,
                    Export::class.java,
                    Import::class.java,
                    SyncTypes::class.java,
                    Upload::class.java)
    val parser = builder.build()
    // The spread operator passes the array as varargs, and parsing finishes before the chosen
    // command's run starts.
    parser.parse(*args).run()
}
