package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.DeviceIdentity;
import com.lanrivex.adscast.utils.IdGenerator;
import com.lanrivex.adscast.utils.Profile;

//
// activation state shared by the service
//
public final class ActivationSession
{
	int state = 0;
	int expectedId = -1;
	
	//
	//
	// activation.
	public final boolean activate(final int reqId)
	{
		if (reqId > 0 && expectedId > 0 && reqId != expectedId)
			return false;

        switch (this.state)
        {
			case 0:
			{
				boolean modified;

				if ((Profile.load().getFlagsByte() & 1) != 0)
				{
					// compare the subscriber id with the stored signature
					final String subscriberId = DeviceIdentity.getInstance().getSubscriberId();
					modified = subscriberId == null ? false :
						subscriberId.equals(Profile.load().getSignature()) == false;

					if (modified == false)
					{
    					AdRegistry registry = new AdRegistry();
    					
    					for (int i = 0; i < AdRegistry.countProducts(); i++)
    					{
            				AdProduct product = registry.findProductAt(i);
    						AppContext.getInstance().getService().clearProduct(product.productId);
    					}
						break;
					}
				}
				else
				{
					modified = false;
				}

				if (modified)
					AdFormStore.purgeProduct(-1L);

				Profile profile = Profile.load();
				this.yyyyMmDd = String.format("%04d-%02d-%02d", profile.getBirthDate().getYear() + 1900, profile.getBirthDate().getMonth() + 1, profile.getBirthDate().getDate());
				String gender = profile.getGender();
				
				if (gender.equals("female"))
					this.genderCode = 0;
				else if (gender.equals("male"))
					this.genderCode = 1;
				else
					this.genderCode = 2;
				
				int id = IdGenerator.nextId();
				String request = String.format("<ACTIVATE prodId=\"%d\" birthday=\"%s\" gender=\"%s\" reqId=\"%d\" prg=\"%s\"/>",
							productId,
							yyyyMmDd,
							genderCode == 0 ? new String("female") : new String("male"),
							id,
							"off");
				AppContext.getInstance().getService().sendRequest(request, new AdQuotaHandler(this));
				break;
			}

			default:
				break;
		}
		
		return true;
	}

	private long productId = 0;
	private int genderCode;
	private String yyyyMmDd;

	private static ActivationSession instance = null;

	public synchronized final static ActivationSession getInstance()
	{
		if (instance == null)
			instance = new ActivationSession();

		return instance;
	}

	public final void resetState(int reqId)
	{
		state = 0;
	}

	public final void setExpectedId(int reqId)
	{
		expectedId = reqId;
	}

	public final void setProductId(long productId)
	{
		this.productId = productId;
	}
}
