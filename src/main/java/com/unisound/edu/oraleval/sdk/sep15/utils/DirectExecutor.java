/*
 * An Executor that runs each task right away on the calling thread and finishes it before execute
 * returns.
 */
package com.unisound.edu.oraleval.sdk.sep15.utils;

import oraleval.EvalContext;

import java.util.concurrent.Executor;

public class DirectExecutor implements Executor
{
    public DirectExecutor(EvalContext context) {
        this.context = context;
    }

    private EvalContext context;

    @Override
    public void execute(Runnable command)
    {
        command.run();
    }
}
