/*
 * Hands out in-memory ids starting at 1 from one lazily created shared counter; the sequence
 * restarts with each process.
 */
package com.lanrivex.adscast.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
	private static IdGenerator instance = null;

	private final AtomicInteger counter;

	public IdGenerator() {
		this.counter = new AtomicInteger(1);
	}

	public static synchronized int nextId() {
		if (instance == null) {
			instance = new IdGenerator();
		}
		return instance.counter.getAndIncrement();
	}
}
