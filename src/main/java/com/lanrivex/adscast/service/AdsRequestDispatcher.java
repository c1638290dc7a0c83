package com.lanrivex.adscast.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.service.observer.XspRequestQueue;
import com.lanrivex.adscast.strategy.NotifyStrategy;
import com.lanrivex.adscast.strategy.PolicyFormStrategy;
import com.lanrivex.adscast.strategy.Strategy;
import com.lanrivex.adscast.strategy.ThresholdFormStrategy;
import com.lanrivex.adscast.utils.TagParser;

//
// queues command strings (<ACTIVATE/>, <GETFORM/>, <DOWNLOAD/>, <REGISTER/> ...) as
// XspRequests for the worker, and runs the strategies that decide the next fetch
//
public final class AdsRequestDispatcher implements XspRequestQueue
{
	// requests waiting, highest rank first (activation, then nope, then the rest in order)
	private final ArrayList<XspRequest> pending = new ArrayList<XspRequest>();
	// the request the worker is on
	private XspRequest current = null;

	// the worker running the queue; null once it has found the queue empty
	private XspWorker worker = null;

	private ResultListener resultListener = null;

	// delayed fetches on the main thread, one runnable per product
	private static Handler timer = null;
	private static final HashMap<Long, Runnable> delayed = new HashMap<Long, Runnable>();

	public AdsRequestDispatcher()
	{
	}

	//
	// commands
	//
	public final void sendRequest(final String command, final ResultListener listener)
	{
		queue(newRequest(command, listener));
	}

	public final void getForm(final String command, final ResultListener listener)
	{
		sendRequest(command, listener);
	}

	public final void requestDownload(final String command, final ResultListener listener)
	{
		sendRequest(command, listener);
	}

	public final void postRegister(final String command)
	{
		sendRequest(command, null);
	}

	public final void postLogViewed(final String command)
	{
		sendRequest(command, null);
	}

	public final void postRequest(final String command)
	{
		sendRequest(command, null);
	}

	/**
	 * listener of the requests queued without one.
	 */
	public final void setResultListener(final ResultListener listener)
	{
		this.resultListener = listener;
	}

	//
	// strategies
	//

	/**
	 * after activation (productId -1L, next null): fetch forms for every registered
	 * product, by trace threshold and by policy.
	 */
	public final void resetCounters(final long productId, final int threshold, final Strategy next)
	{
		final AdRegistry registry = new AdRegistry();

		for (int i = 0; i < AdRegistry.countProducts(); i++)
		{
			final long pid = registry.findProductAt(i).productId;
			new ThresholdFormStrategy(pid, threshold).execute();
			new PolicyFormStrategy(pid).execute();
		}
	}

	/**
	 * an already active product: fetch forms if it needs some.
	 */
	public final void clearProduct(final long productId)
	{
		notifyProduct(productId);
	}

	/**
	 * fetch forms for the product if it needs some.
	 */
	public final void notifyProduct(final long productId)
	{
		new PolicyFormStrategy(productId).execute();
	}

	/**
	 * drop the product's spent forms (the banner is told of each).
	 */
	public final void notifyDefault(final long productId)
	{
		new NotifyStrategy(productId).execute();
	}

	public final void notifyFullSizeFinished(final long productId)
	{
		notifyDefault(productId);
	}

	/**
	 * fetch forms for the product after the given number of seconds
	 * (a later call replaces a pending one).
	 */
	public static void notifyWithLimit(final long productId, final int seconds)
	{
		synchronized (delayed)
		{
			if (timer == null)
				timer = new Handler(Looper.getMainLooper());

			Runnable task = delayed.get(productId);
			if (task == null)
			{
				task = new Runnable() {
					@Override
					public void run()
					{
						new PolicyFormStrategy(productId).execute();
					}
				};
				delayed.put(productId, task);
			}

			timer.removeCallbacks(task);
			timer.postDelayed(task, seconds * 1000L);
		}
	}

	//
	// queue
	//
	private XspRequest newRequest(final String command, ResultListener listener)
	{
		final TagParser tag = new TagParser(command);
		XspRequest request;

		if (listener == null)
			listener = resultListener;

		if (tag.tagName.equalsIgnoreCase("ACTIVATE"))
		{
			request = XspRequest.newActivation(listener);
		}
		else if (tag.tagName.equalsIgnoreCase("GETFORM"))
		{
			request = XspRequest.newGetForm(listener);
		}
		else if (tag.tagName.equalsIgnoreCase("DOWNLOAD"))
		{
			final DownloadRequest download = (DownloadRequest)XspRequest.newDownload(listener);
			download.url = unescape(tag.getAttribute("url"));
			download.filename = tag.getAttribute("filename");
			download.locId = Integer.parseInt(tag.getAttribute("locId"));
			request = download;
		}
		else
		{
			// REGISTER, LOGVIEWED, REQUEST
			request = XspRequest.newNope(listener);
		}

		// LOGVIEWED and REQUEST carry no reqId
		final String reqId = tag.getAttribute("reqId");

		request.id = Long.parseLong(tag.getAttribute("prodId"));
		request.requestId = reqId == null ? -1 : Integer.parseInt(reqId);
		request.text = command;

		return request;
	}

	private synchronized void queue(final XspRequest request)
	{
		if (current != null && current.matches(request))
			return;

		int at = pending.size();
		for (int i = 0; i < pending.size(); i++)
		{
			final XspRequest other = pending.get(i);

			if (other.matches(request))
				return;

			if (at == pending.size() && request.compareRank(other) > 0)
				at = i;
		}
		pending.add(at, request);

		if (worker == null)
		{
			worker = new XspWorker(this);
			worker.startWorker();
		}
	}

	@Override
	public final synchronized XspRequest getCurrentRequest()
	{
		final XspRequest request = current != null ? current : (pending.isEmpty() ? null : pending.get(0));

		// the worker stops on null: the next request starts a new one
		if (request == null)
			worker = null;

		return request;
	}

	@Override
	public final synchronized XspRequest getNextRequest()
	{
		if (current == null && !pending.isEmpty())
			current = pending.remove(0);

		return current;
	}

	@Override
	public final synchronized void removeRequest()
	{
		current = null;
	}

	@Override
	public final synchronized int getResultCode()
	{
		return pending.size() + (current != null ? 1 : 0);
	}

	private static String unescape(final String value)
	{
		return value.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
			.replace("&gt;", ">").replace("&amp;", "&");
	}
}
