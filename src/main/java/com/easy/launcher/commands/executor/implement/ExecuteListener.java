/*
 * Callbacks for observers of a command executor: one when execution begins, one with the result
 * when it completes, and one when suggestions are needed.
 */
package com.easy.launcher.commands.executor.implement;

import com.easy.launcher.commands.executor.CommandExecutor;
import com.easy.launcher.commands.model.ExecuteResult;

/**
 * 指令执行器监听接口
 */
public interface ExecuteListener {

    public void onExecuteBegin(CommandExecutor commandExecutor);

    public void onExecuteComplete(CommandExecutor commandExecutor, ExecuteResult executeResult);

    public void needSuggestion(CommandExecutor commandExecutor, Object suggestions);
}
