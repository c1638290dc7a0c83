package com.lanrivex.adscast.utils;

/**
 * 广告表单的详细资料及联系方式（数据库表 myboards 的一行，AdCampaign.formContent）。
 * 每个值只有一个字段：解析器（ContactDetailsHandler/FormSubmitHandler）、数据库（BoardTable）
 * 和广告条（BannerAdView）都读写同一个名字。
 */
public final class AdDetail {
	/** 业务类型 (列 buzitype)：1 ads, 2 coupon, 3 poll, 4 rate, 0 其他 */
	public int type;
	/** 业务标识 (列 buzitoken) */
	public String buzToken;
	/** 描述 (列 description) */
	public String description;
	/** 电话号码 (列 phone) */
	public String phone;
	/** 短信号码 (列 sms) */
	public String sms;
	/** 传真 (列 fax) */
	public String fax;
	/** 电子邮件 (列 emailaddress) */
	public String email;
	/** 网站地址 (列 webportal) */
	public String webUrl;
	/** 下载链接 (列 download) */
	public String download;
	/** 可设为墙纸 (列 background) */
	public boolean background;
	/** 纬度 (列 latitude)，Float.MAX_VALUE 表示没有地图位置 */
	public float latitude = Float.MAX_VALUE;
	/** 经度 (列 longitude)，Float.MAX_VALUE 表示没有地图位置 */
	public float longitude = Float.MAX_VALUE;
	/** 反馈地址 (列 feedback) */
	public String feedback;
	/** 购买地址 (列 purchase) */
	public String purchase;
}
