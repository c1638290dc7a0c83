/*
 * Keeps fetched ads in a shared list. next() walks the list round-robin, decrementing each item's
 * turns and dropping the item when they reach zero, and index is the shared cursor.
 */
package com.selrafen;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务器的响应列表队列
 * 
 */
public final class AdQueue {

	private static List queue = new ArrayList();
	public static int index = 0;

	public static int size() {
		return queue.size();
	}

	public static synchronized void add(AdQueueItem aqi) {
		queue.add(aqi);
	}

	/**
	 * 返回循环列表中的一条广告信息。
	 * 
	 * @return 循环列表中的一条广告信息
	 */
	public static synchronized AdQueueItem next() {
		AdQueueItem aqi = null;
		if (AdQueue.size() > 0) {
			// Wraps to the start when the cursor has run past the end, for example after the last
			// item was removed.
			if (AdQueue.index >= queue.size())
				AdQueue.index = 0;
			aqi = (AdQueueItem) queue.get(AdQueue.index);
			aqi.getHead().setTurns(aqi.getHead().getTurns() - 1);
			int position = AdQueue.index;
			boolean del = false;
			// Removing the item leaves index on its successor, so the cursor advances only for
			// kept items; e.g. with two items, index 0 and turns 1, item 0 is removed and the
			// former item 1 comes next.
			if (aqi.getHead().getTurns() <= 0) {
				queue.remove(AdQueue.index);
				aqi.setUsed(true);
				del = true;
			} else {
				AdQueue.index++;
				aqi.setUsed(false);
			}
			AdUtils.logDebug("position:" + String.valueOf(position) + " . size:" + String.valueOf(queue.size()) + " . turns:" + String.valueOf(aqi.getHead().getTurns()) + " . showtime:" + String.valueOf(aqi.getHead().getShowTime()) + " . adid:" + String.valueOf(aqi.getHead().getAdId()) + " . lastposition:" + String.valueOf(aqi.getHead().getLastPosition()) + " . del:" + Boolean.toString(del));
		}
		return aqi;
	}

	/**
	 * 删除队列中的指定元素。
	 */
	public static synchronized void remove(AdQueueItem aqi) {
		int position = queue.indexOf(aqi);
		if (position < 0)
			return;
		queue.remove(position);
		// Steps the cursor back when an earlier item is removed, so it keeps pointing at the same
		// next item.
		if (index > position) {
			index--;
		}
	}
}
