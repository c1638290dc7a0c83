package cn.ralvotor.ad.model;

public class NamedItem
{
	private String name;

	public NamedItem()
	{

	}

	public NamedItem(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}
}
