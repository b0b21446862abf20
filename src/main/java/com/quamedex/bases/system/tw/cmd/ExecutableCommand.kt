/*
 * Defines a command that works on a TwUtilHelper; run() executes it with a helper obtained from
 * TwUtilHelper.open().
 */
package com.quamedex.bases.system.tw.cmd

import com.quamedex.bases.system.tw.TwUtilHelper

interface ExecutableCommand {
    fun execute(util: TwUtilHelper)
}

inline fun ExecutableCommand.run() {
    execute(TwUtilHelper.open())
}
