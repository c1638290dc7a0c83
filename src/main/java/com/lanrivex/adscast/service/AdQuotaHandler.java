package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.utils.AdConfig;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.utils.PolicyConfig;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.Profile;

public class AdQuotaHandler implements ResultListener
{
	public AdQuotaHandler() {}

	/**
	 * remain form count to download.
	 */
	public static int remainingQuota(final long productId)
	{
		int ret = 0;

		final AdRegistry registry = new AdRegistry();
		final AdProduct prod = registry.findProduct(productId);
		int maxperday = 0;

		if (prod == null) return 0;

		int expired = AdFormStore.purgeProductFromTraces(productId);

		maxperday = getMaxPerDay();

		maxperday = (prod.dailyLimit - expired) <= maxperday ? (prod.dailyLimit - expired): maxperday;

		// limit of saved forms
		final int maxloadsize = AdConfig.getInstance().getTimeoutSeconds();
		final int savesize    = AdFormStore.countForms(productId, 1);

		if (savesize < maxloadsize)
			ret = maxperday > maxloadsize - savesize ? maxloadsize - savesize : maxperday;
		else
			ret = 0;

		return ret;
	}

	public static int getMaxPerDay()
	{
		return AdConfig.getInstance().getRetryCount();
	}

	public static int getMaxLoadCount()
	{
		return AdConfig.getInstance().getTimeoutSeconds();
	}

	/**
	 * most forms a product keeps available.
	 */
	public static int getMaxTotal()
	{
		return AdConfig.getInstance().getBufferSize();
	}

	public static PolicyMode getPolicyMode(final long productId)
	{
		PolicyConfig.getInstance();
		return productId == PolicyConfig.getFullsizeProductId() ? PolicyMode._POLICYMODE_FULLSIZE
				: PolicyMode._POLICYMODE_BANNER;
	}
	
	public static PolicyMode policyModeFor(final long productId)
	{
		return getPolicyMode(productId);
	}

	private ActivationSession session;

	@Override
	public final void onResult(final XspRequest request)
	{
		final ActivateRequest result = (ActivateRequest)request;

		if (result.header.text != null)
		{
			if (!result.header.text.equals("000000") && !result.header.text.equals("000001"))
			{
				// activation failed: allow a new activation.
				session.state = 0;
				session.expectedId = -1;
			}
			else
			{
				// activated: remember the SIM it was done with, allow the next activation
				Profile.load().setSignature(DeviceIdentity.getInstance().getSubscriberId());
				Profile.load().save();
				session.expectedId = -1;

				AppContext.getInstance().getService().setResultListener(null);
				AppContext.getInstance().getService().resetCounters(-1L, 3, null);
			}
		}
	}

	public AdQuotaHandler(ActivationSession session)
	{
		this.session = session;
	}
}
