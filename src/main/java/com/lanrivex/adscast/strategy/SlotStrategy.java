/*
 * Points the shared ActivationSession at a product, resets its state to 0, and tries to activate
 * the given slot. Only when activation is allowed is the slot recorded as the expected id.
 */
package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.service.ActivationSession;

/**
 ****************************************************************
 * 热插拔型 行为表单资源 获取时机处理策略
 */

public final class SlotStrategy extends Strategy {
    private long prodId = 0;
    private int slot = -1;

    public SlotStrategy(long proId, int slotId) {
        prodId = proId;
        slot = slotId;
    }

    @Override
    public final void execute() {
        // 激活会话
        ActivationSession session = ActivationSession.getInstance();
        session.setProductId(prodId);
        session.resetState(0);

        boolean allow = session.activate(slot);
        if (allow) {
            session.setExpectedId(slot);
        }
    }
}
