/*
 * Closes the shared HTTP transport held in AgentContext as the XSP stack's disconnect step.
 * Whether disconnect succeeds or throws, the context's transport is cleared and a disconnected
 * event is sent for the current request, so later steps find no transport.
 */
package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpTransport;

/**
 ****************************************************************
 * XPS协议栈，终端disconnect步骤.
 */

public final class DisconnectStep extends AgentStep {
    @Override
    public void execute() throws StateException {
        HttpTransport httpClient = AgentContext.getInstance().getTransport();
        // A missing transport throws here, before the try, so neither the clearing nor the
        // disconnected event happens on this path.
        if (httpClient == null) {
            throw new StateException("[MyXspStackDisconnect] executeL,httpClient NullPoint");
        }
        try {
            httpClient.disconnect();
        } catch (Exception ex) {
            throw new StateException("[MyXspStackDisconnect] httpClient closeL:" + ex.getMessage());
        } finally {
            AgentContext.getInstance().setTransport(null);
            NotifyManager.getInstance().notifyEvent(
                    AgentContext.getInstance().getCurrentRequest(), ProcState.XSP_PROC_DISCONNECTED);
        }
    }
}
