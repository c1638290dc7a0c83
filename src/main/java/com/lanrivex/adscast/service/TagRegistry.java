package com.lanrivex.adscast.service;

import java.util.ArrayList;
import java.util.Map;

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
	public SettingList defaultTag = null;

	private ArrayList<ObserverEntry> entries = new ArrayList<ObserverEntry>();
	private TagListener idle = null;

	private AdCampaign campaign = new AdCampaign();
	private AdResourceList resourceList = new AdResourceList();
	private AdResource resource = new AdResource(resourceList);
	private XmlStackParser observer = null;

	public TagRegistry()
	{
		// one handler object per class: handlers keep state across their tags
		idle = new IdleObserver(this);
		add(new XspXmlObserver(this), "xml");
		add(new VersionObserver(this), "verproto");
		add(new ErrorHandler(this), "code", "description", "additionalErrorData", "deliveryId", "language", "responseDetails");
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
		add(new ContactDetailsHandler(this), "phone", "sms", "fax", "webUrl", "email", "resource", "download",
			"background", "latitude", "longitude", "feedback", "purchase", "attributes");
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
	 * the handler(s) of a tag; tags with no handler go to the idle observer.
	 */
	public final TagListener getListener(final String tag)
	{
		final ArrayList<TagListener> found = new ArrayList<TagListener>();

		for (ObserverEntry entry : entries)
		{
			if (entry.name.equals(tag))
				found.add(entry.observer);
		}

		if (found.isEmpty())
			return idle;

		if (found.size() == 1)
			return found.get(0);

		return new TagListener() {
			@Override
			public void onStartTag(TagRegistry registry, String name, Map<String,String> attributes)
			{
				for (TagListener l : found)
					l.onStartTag(registry, name, attributes);
			}

			@Override
			public void onEndTag(TagRegistry registry, String name, String text)
			{
				for (TagListener l : found)
					l.onEndTag(registry, name, text);
			}
		};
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
