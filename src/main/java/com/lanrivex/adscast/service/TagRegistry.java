package com.lanrivex.adscast.service;

import java.util.ArrayList;

import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.service.observer.XmlStackParser;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;

//
// the tag handlers of one reply, and the form, resource list and resource
// they fill while it is parsed
//
public class TagRegistry
{
	/**
	 * forms of the current <body> (resource id and group), for the data packages.
	 */
	public BodyFormList bodyForms = null;

	private ArrayList<ObserverEntry> entries = new ArrayList<ObserverEntry>();
	private TagListener idle = null;

	private AdCampaign campaign = new AdCampaign();
	private AdResourceList resourceList = new AdResourceList();
	private AdResource resource = new AdResource(resourceList);
	private XmlStackParser observer = null;

	public TagRegistry()
	{
		// one handler object per class: handlers keep state across their tags.
		// one handler per tag: "description" is ClientUpgradeHandler's (ErrorHandler keeps no note),
		// "resource" PackageNameHandler's (ContactDetailsHandler ignores it)
		idle = new IdleObserver(this);
		add(new XspXmlObserver(this), "xml");
		add(new VersionObserver(this), "verproto");
		add(new ErrorHandler(this), "code", "additionalErrorData", "deliveryId", "language", "responseDetails");
		add(new ProfileObserver(this), "profile", "name", "gender", "birthday", "address", "mobile", "favorite",
			"clientToken", "ownerId", "clientClassified", "status", "reward", "logWindow", "adkViewInterval", "dailyPopLimit");
		add(new ProductLimitHandler(this), "productConfig", "dailyLimit", "profileURL");
		add(new ClientUpgradeHandler(this), "clientUpgradeDetails", "version", "description", "downloadURL", "strategy");
		add(new SmsGateHandler(this), "smsgate");
		add(new StopHandler(this), "stop", "logAccepted");
		add(new ProductActionHandler(this), "action");
		add(new UrlOpenHandler(this), "openURL");
		add(new BodySectionHandler(this), "body");
		add(new FormDeliveriesHandler(this), "formDeliveries");
		add(new FormSubmitHandler(this), "form");
		add(new PackageNameHandler(this), "resource");
		add(new PriorityHandler(this), "priority", "momentStrategy");
		add(new TimeWindowHandler(this), "window");
		add(new LimitObserver(this), "limits");
		add(new DayPatternHandler(this), "monthDays");
		add(new WeekPatternObserver(this), "weekDays");
		add(new PatternRangeHandler(this), "moments");
		add(new TriggerObserver(this), "afterTalk", "afterCall", "afterReceiveSms", "afterSendSms", "time", "triggerMode");
		add(new ContactDetailsHandler(this), "phone", "sms", "fax", "webUrl", "email", "download",
			"background", "latitude", "longitude", "feedback", "purchase");
		add(new DataDeliveriesHandler(this), "dataDeliveries");
		add(new DataPackageHandler(this), "dataPackage");
		add(new ResourceDownloadHandler(this), "data");
	}

	private void add(final TagListener handler, final String... tags)
	{
		for (String tag : tags)
			entries.add(new ObserverEntry(this, tag, handler));
	}

	/**
	 * the handler of a tag; tags with no handler go to the idle observer.
	 */
	public final TagListener getListener(final String tag)
	{
		for (ObserverEntry entry : entries)
		{
			if (entry.name.equals(tag))
				return entry.observer;
		}

		return idle;
	}

	public final void attach(final XmlStackParser parser)
	{
		this.observer = parser;
	}

	public final XmlStackParser getObserver()
	{
		return observer;
	}

	public final AdCampaign getCampaign()
	{
		return campaign;
	}

	public final AdResourceList getResourceList()
	{
		return resourceList;
	}

	public final AdResource getResource()
	{
		return resource;
	}
}
