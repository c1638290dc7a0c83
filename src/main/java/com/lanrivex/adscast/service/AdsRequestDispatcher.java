package com.lanrivex.adscast.service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.service.observer.XspStateSource;
import com.lanrivex.adscast.strategy.NotifyStrategy;
import com.lanrivex.adscast.strategy.PolicyFormStrategy;
import com.lanrivex.adscast.strategy.Strategy;
import com.lanrivex.adscast.strategy.ThresholdFormStrategy;
import com.lanrivex.adscast.utils.TagParser;

//
// queues command strings (<ACTIVATE/>, <GETFORM/>, <DOWNLOAD/>, <REGISTER/> ...) as
// XspRequests for the worker, and runs the strategies that decide the next fetch
//
public final class AdsRequestDispatcher implements XspStateSource
{
	// requests waiting, highest rank first (activation, then nope, then the rest in order)
	private final ArrayList<XspRequest> pending = new ArrayList<XspRequest>();
	// the request the worker is on
	private XspRequest current = null;

	private XspWorker worker = null;
	private boolean working = false;

	private ResultListener resultListener = null;
	private int threshold = 0;

	// one delayed fetch per product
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
	 * after activation: keep the trace threshold, fetch forms for the product
	 * (-1: every registered product), then run the given strategy.
	 */
	public final void resetCounters(final long productId, final int threshold, final Strategy next)
	{
		this.threshold = threshold;

		for (long pid : products(productId))
		{
			new ThresholdFormStrategy(pid, threshold).execute();
			new PolicyFormStrategy(pid).execute();
		}

		if (next != null)
			next.execute();
	}

	/**
	 * an already active product: drop its spent forms and fetch new ones.
	 */
	public final void clearProduct(final long productId)
	{
		notifyDefault(productId);
		notifyProduct(productId);
	}

	/**
	 * fetch forms for the product if it needs some (-1: every registered product).
	 */
	public final void notifyProduct(final long productId)
	{
		for (long pid : products(productId))
			new PolicyFormStrategy(pid).execute();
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

			final Runnable old = delayed.remove(productId);
			if (old != null)
				timer.removeCallbacks(old);

			final Runnable task = new Runnable() {
				@Override
				public void run()
				{
					synchronized (delayed)
					{
						if (delayed.get(productId) != this)
							return;
						delayed.remove(productId);
					}
					new PolicyFormStrategy(productId).execute();
				}
			};

			delayed.put(productId, task);
			timer.postDelayed(task, Math.max(1, seconds) * 1000L);
		}
	}

	private static ArrayList<Long> products(final long productId)
	{
		final ArrayList<Long> ids = new ArrayList<Long>();

		if (productId >= 0)
		{
			ids.add(productId);
			return ids;
		}

		final AdRegistry registry = new AdRegistry();
		final int count = AdRegistry.countProducts();
		for (int i = 0; i < count; i++)
		{
			final AdProduct product = registry.findProductAt(i);
			if (product != null)
				ids.add(product.productId);
		}

		return ids;
	}

	//
	// queue
	//
	private XspRequest newRequest(final String command, ResultListener listener)
	{
		final TagParser tag = new TagParser(command);
		final String name = tag.tagName == null ? "" : tag.tagName;
		XspRequest request;

		if (listener == null)
			listener = resultListener;

		if (name.equalsIgnoreCase("ACTIVATE"))
		{
			request = XspRequest.newActivation(listener);
			((ActivateRequest)request).param = tag;
		}
		else if (name.equalsIgnoreCase("GETFORM"))
		{
			request = XspRequest.newGetForm(listener);
		}
		else if (name.equalsIgnoreCase("DOWNLOAD"))
		{
			final DownloadRequest download = (DownloadRequest)XspRequest.newDownload(listener);
			download.url = unescape(tag.getAttribute("url"));
			download.filename = unescape(tag.getAttribute("filename"));
			download.locId = parseInt(tag.getAttribute("locId"));
			request = download;
		}
		else
		{
			// REGISTER, LOGVIEWED, REQUEST
			request = XspRequest.newNope(listener);
			((QueryRequest)request).param = tag;
		}

		request.id = parseLong(tag.getAttribute("prodId"));
		request.code = parseInt(tag.getAttribute("reqId"));
		request.text = command;

		return request;
	}

	private void queue(final XspRequest request)
	{
		synchronized (this)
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

			if (working && worker != null && worker.isRunning())
				return;

			working = true;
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
			working = false;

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
	public final synchronized void removeRequest(final XspRequest request)
	{
		if (request == null || request == current)
			current = null;
		else
			pending.remove(request);
	}

	@Override
	public final synchronized int getResultCode()
	{
		return pending.size() + (current != null ? 1 : 0);
	}

	private static int parseInt(final String value)
	{
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static long parseLong(final String value)
	{
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static String unescape(final String value)
	{
		if (value == null)
			return null;

		return value.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
			.replace("&gt;", ">").replace("&amp;", "&");
	}
}
