/*
 * Reads the advertising engine's response over the shared HTTP transport and appends it to the
 * shared ChunkBuffer, where DisposalStep later takes it. Both objects come from AgentContext, and
 * the transport must already be connected. A received event for the current request follows both a
 * successful read and a failed one, but not a failed precondition.
 */
package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.ChunkBuffer;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.XspType;
import com.lanrivex.adscast.service.DownloadRequest;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpTransport;

/**
 ****************************************************************
 * XPS协议栈，接收终端请求后广告引擎响应数据步骤.
 */

public final class ReceiveStep extends AgentStep {
    @Override
    public void execute() throws ReceiveException {
        HttpTransport httpClient = AgentContext.getInstance().getTransport();
        if (httpClient == null) {
            throw new ReceiveException("[MyXspStackReceive] executeL,httpClient NullPoint");
        }
        ChunkBuffer cacheMan = AgentContext.getInstance().getBuffer();
        if (cacheMan == null) {
            throw new ReceiveException("[MyXspStackReceive] executeL,cacheMan NullPoint");
        }
        // The step never opens a connection itself; the transport must already be connected when
        // this step runs.
        if (!httpClient.isConnected()) {
            throw new ReceiveException("[MyXspStackReceive] executeL,httpClient not opened");
        }
        try {

            String contentType = httpClient.getContentType();
            // Only download requests record the response content type; the cast is valid because
            // type is checked to be _XSP_DOWNLOAD first.
            if (contentType != null && (AgentContext.getInstance().getCurrentRequest().type == XspType._XSP_DOWNLOAD)) {
                ((DownloadRequest) AgentContext.getInstance().getCurrentRequest()).setContentType(contentType);
            }
            // 网络接收数据
            byte[] dataBuf = httpClient.readResponse(AgentContext.getInstance().getCurrentRequest().getHeader());
            // The response is added to the buffer rather than returned, which is how the following
            // disposal step receives it.
            cacheMan.append(dataBuf);
        } catch (Exception ex) {
            throw new ReceiveException(
                    "[MyXspStackReceive] executeL,httpClient received data error." + ex.getMessage());
        } finally {
            // This event fires after a successful read or a read error, but not when the null or
            // connection checks above throw.
            NotifyManager.getInstance().notifyEvent(
                    AgentContext.getInstance().getCurrentRequest(), ProcState.XSP_PROC_RECEIVED);
        }


    }
}
