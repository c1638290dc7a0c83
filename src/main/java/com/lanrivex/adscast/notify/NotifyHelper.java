/*
 * Declares an empty final class with no members.
 */
package com.lanrivex.adscast.notify;

public final class NotifyHelper {
}
