package com.lanrivex.adscast.service.xspstack;

/**
 ****************************************************************
 * XPS协议栈，一个处理步骤.
 */

public abstract class AgentStep {
    public abstract void execute() throws Exception;
}
