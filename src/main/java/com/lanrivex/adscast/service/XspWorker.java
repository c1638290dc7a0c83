package com.lanrivex.adscast.service;

import android.content.Context;
import android.os.PowerManager;
import android.os.Process;

import java.util.ArrayList;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.StatTracker;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.observer.XspRequestQueue;
import com.lanrivex.adscast.service.xspagent.ActivationAgent;
import com.lanrivex.adscast.service.xspagent.DownloadAgent;
import com.lanrivex.adscast.service.xspagent.GetFormAgent;
import com.lanrivex.adscast.service.xspagent.NopeAgent;
import com.lanrivex.adscast.service.xspagent.SmsXspAgent;
import com.lanrivex.adscast.service.xspagent.XspAgent;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;

//
// process queued requests in the background
//
public final class XspWorker extends Thread
{
	private volatile boolean running = false;
	private XspRequestQueue queue = null;
	private static final String wakeLockTag = "---------------------------->";
	private PowerManager.WakeLock wakeLock = null;

	public XspWorker(final XspRequestQueue queue)
	{
		this.queue = queue;
	}

	/**
	 * create worker thread to proceed queued request.
	 */
	public final synchronized void startWorker()
	{
		if (!running)
		{
			// create wake lock
			final PowerManager pm = (PowerManager)AppContext.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);

			// start background jobs (running from now on: a second call starts no second thread)
			running = true;
			new Thread(this, wakeLockTag).start();
		}
	}

	public final boolean isRunning()
	{
		return running;
	}

	@Override
	public final void run()
	{
		//
		// hold thread while under processing
		//
		running = true;

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		try {
			while (queue.getCurrentRequest() != null)
			{
				XspRequest req = null;

				try {
					XspAgent agent = null;

					req = queue.getNextRequest();
					wakeLock.acquire();

					// find agent
					switch (req.getType())
					{
						case _XSP_ACTIVATION:
							agent = new ActivationAgent(req);
							break;

						case _XSP_GET_FORM:
							agent = new GetFormAgent(req);
							break;

						case _XSP_NOPE:
							agent = new NopeAgent(req);
							break;

						case _XSP_DOWNLOAD:
							agent = new DownloadAgent(req);
							break;

						case _XSP_SMS:
							agent = new SmsXspAgent(req);
							break;

						default:
							throw new UnsupportedOperationException("not supported XSP.");
					}

					// proceed queued agent
					agent.run();

					// notify listener.
					if (req.listener != null)
						req.listener.onResult(req);

					NotifyManager.getInstance().notifyEvent(req, ProcState.XSP_PROC_DROP);
				} catch (Exception e) {
					// agent error
					e.printStackTrace();

					XspRequest currReq = queue.getNextRequest();
					currReq.setResultCode("110000");
					NotifyManager.getInstance().notifyValue(1002, currReq);
					NotifyManager.getInstance().notifyEvent(queue.getNextRequest(), ProcState.XSP_PROC_DROP);
				} finally {
					// the request is done: take it out of the queue
					queue.removeRequest();

					if (queue.getResultCode() == 0)
					{
						dropExpired();
					}

					if (wakeLock.isHeld())
						wakeLock.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			running = false;
		}
	}

	//
	// check expired forms
	//
	private void dropExpired()
	{
		dropByStatus(1);
		dropByStatus(4);
	}
	
	private static void dropByStatus(final int status)
	{
		ArrayList<FormKey> queried = new ArrayList<FormKey>();
		AdFormStore.loadFormKeys(status, queried);

		for (FormKey k : queried)
		{
			AdCampaign form = AdFormStore.loadForm(k);
			
			if (form.isAvailable() == false)
			{
				if (AdFormStore.deleteForm(k) == 0)
					StatTracker.addAmount(form.productId, -1);
			}
		}
	}
}
