/*
 * Drains every byte held in the shared ChunkBuffer and hands it to the DisposalMethod given at
 * construction, which parses the received data. Any failure inside the try, including one from the
 * consumer, is rethrown as DisposalException, and the buffer is then released.
 */
package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.ChunkBuffer;
import com.lanrivex.adscast.service.xspagent.AgentContext;

/**
 ****************************************************************
 * XPS协议栈，数据接收解析步骤
 */

public final class DisposalStep extends AgentStep {
    private DisposalMethod consumer = null;

    public DisposalStep(DisposalMethod consumer) {
        this.consumer = consumer;
    }

    @Override
    public void execute() throws DisposalException {
        ChunkBuffer cacheMan = AgentContext.getInstance().getBuffer();
        if (cacheMan == null) {
            throw new DisposalException("[MyXspStackDisposal] cacheMan NullPoint");
        }
        // An empty buffer fails here, outside the try, so release is not called on this path; with
        // this check, data passed to the consumer is non-null.
        if (cacheMan.available() == 0) {
            throw new DisposalException(
                    "[MyXspStackDisposal] cache data is null, not receive any data");
        }
        try {
            int nLength = cacheMan.available();
            if (nLength > cacheMan.available()) {
                nLength = cacheMan.available();
            }
            byte[] data = null;
            if (nLength != 0) {
                data = new byte[nLength];
                // The whole buffered length is read in one call, so the consumer sees one complete
                // byte array.
                cacheMan.store.read(data, nLength);
            }
            consumer.dispose(data);
        } catch (Exception ex) {
            throw new DisposalException("MyXspStackDisposal Disposal:" + ex.getMessage());
        } finally {
            // Runs whether the consumer succeeds or throws.
            cacheMan.release();
        }
    }

}
