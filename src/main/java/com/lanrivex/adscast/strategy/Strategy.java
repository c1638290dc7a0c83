/*
 * Base type for fetch-timing strategies; each subclass does all its work in execute.
 */
package com.lanrivex.adscast.strategy;

public abstract class Strategy {
    public abstract void execute();
}
