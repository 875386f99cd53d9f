/*
 * Runnable that, when run, appends its stored string to the owner's tipDialog through appendReply;
 * whoever posts it chooses the thread.
 */
package com.fenterex;

final class ScriptRunnable implements Runnable {
    final FloatingWindow owner;
    final String script;

    ScriptRunnable(FloatingWindow owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        this.owner.tipDialog.appendReply(script);
    }

}
