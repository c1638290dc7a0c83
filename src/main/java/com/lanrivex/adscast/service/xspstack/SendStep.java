/*
 * Takes every byte buffered in the shared ChunkBuffer and passes it as the request body to the
 * SendMethod given at construction, then releases the buffer whether the send succeeds or fails.
 */
package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.ChunkBuffer;
import com.lanrivex.adscast.service.xspagent.AgentContext;

/**
 ****************************************************************
 * XPS协议栈，终端向广告引擎发送请求数据步骤.
 */

public final class SendStep extends AgentStep {
    private SendMethod sender = null;

    public SendStep(SendMethod sender) {
        this.sender = sender;
    }


    @Override
    public void execute() throws SendException {
        ChunkBuffer cacheMan = AgentContext.getInstance().getBuffer();
        if (cacheMan == null) {
            throw new SendException("[MyXspStackSend] executeL,cacheMan NullPoint");
        }
        // With nothing buffered the step returns without sending and without releasing the buffer.
        if (cacheMan.available() <= 0)  // 无消息体
        {
            return;
        }
        byte[] dataBytes = new byte[cacheMan.available()];
        int nLength = cacheMan.available();
        // The read sits outside the try, so an error here is not wrapped in SendException and
        // skips the release below.
        cacheMan.store.read(dataBytes, nLength);
        try {
            sender.send(dataBytes);            // 网络发送数据
        } catch (Exception ex) {
            throw new SendException(
                    "[MyXspStackSend] executeL,httpClient send data error." + ex.getMessage());
        } finally {
            cacheMan.release();
        }
    }
}
