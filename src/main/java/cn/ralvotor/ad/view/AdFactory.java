package cn.ralvotor.ad.view;

public class AdFactory
{	
	public static AdBase createAd(String name, int level, int width, int height)
	{
		AdBase ad = null;
		switch(level)
		{
			case 1:
				ad = new PositionedAd(name, width, height);
				break;
			case 2:
				ad = new BannerAd(name, width, height);
				break;
		}
		return ad;
	}
}
