/*
 * Describes one media item of an ad group: its size class, MIME type, dimensions, position, source
 * URL and local cache path, with a back reference to its owning AdResourceList. getMediaKind and
 * getSizeKind turn the string fields into the small integer codes listed in their docs.
 */
package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.service.ServiceUtils;

public final class AdResource {

    /*
     * 指向父亲节点
     */
    public final AdResourceList owner;

    /*
     * 尺寸大小 
     */
    public String sizeType;
    /*
     * 类型 
     */
    public String mimeType;
    /*
     * 宽度
     */
    public int width;
    /*
     * 高度 
     */
    public int height;
    public int position;
    /*
     * 路径
     */
    public String url;
    /*
     * 本地缓存文件路径
     */
    public String localPath;
    /*
     * 是否加载
     */
    public int loaded;

    /**
     * 指派所属集合
     * @param owner 所属集合
     */
	public AdResource(AdResourceList owner) {
        this.owner = owner;
        // reset is the one place that sets the defaults, so a new item starts with null strings
        // and zero numbers.
        this.reset();
    }
    
	/**
	 * 设置本地路径
	 * @param lpath
	 */
	public final void setLocalPath(String lpath)
	{
		localPath=new String(lpath);
	}
	
	/**
	 * 返回广告资源类型
	 * @return int
	 * 0 - invalid
	 * 1 - URL
	 * 2 - .jpg
	 * 3 - .png
	 * 4 - .gif
	 * 5 - .bmp
	 * 6 - .txt
	 * 7 - 图标
	 */
    public final int getMediaKind() {
        int itemType = 0;
        String[] carr = {"image/jpg","image/png","image/gif","image/bmp"};
        // Only an exact nine-character type can match, so "image/png" hits index 1 and returns 3,
        // while "image/jpeg" (ten characters) falls through to the file-name check.
        if (this.mimeType.length() == 9){
        	for(int i=0;i<carr.length;i++) {
            	if (this.mimeType.substring(0, 9).equalsIgnoreCase(carr[i])) {
                    return (i+2);
                }
        	}
        }
        if ( (this.mimeType.length() == 8)
                && (this.mimeType.substring(0, 8).equalsIgnoreCase("text/url"))) {
            itemType = 1;

        } else if ( (this.mimeType.length() == 9)
                && (this.mimeType.substring(0, 9).equalsIgnoreCase("txt/plain"))) {
            itemType = 6;

        } else if ( (this.mimeType.length() == 8)
                && (this.mimeType.substring(0, 8).equalsIgnoreCase("txt/icon"))) {
            itemType = 7;

        } else {
            // This falls back to the last four characters of the URL's file name: "banner.PNG"
            // ends in ".PNG" and gives 3, a name shorter than four characters is used whole, and
            // an unknown ending keeps 0.
            String strURL = ServiceUtils.getFileName(url);
            String strEnd = strURL.substring(Math.max(0, strURL.length() - 4));
            if (strEnd.equalsIgnoreCase(".JPG") || strEnd.equalsIgnoreCase(".jpg")) {
                itemType = 2;

            } else if (strEnd.equalsIgnoreCase(".PNG") || strEnd.equalsIgnoreCase(".png")) {
                itemType = 3;

            } else if (strEnd.equalsIgnoreCase(".GIF") || strEnd.equalsIgnoreCase(".gif")) {
                itemType = 4;

            } else if (strEnd.equalsIgnoreCase(".BMP") || strEnd.equalsIgnoreCase(".bmp")) {
                itemType = 5;
            }
        }
        return itemType;
    }

    /**
     * 判断是否为全屏广告或是窗口广告
     * @return 0 - 无效,  2 - 全屏广告, 1 - 窗口广告
     */
    public final int getSizeKind() {
        // A null sizeType or exactly "fullSize" (case-sensitive) gives 2, "bannerSize" in any case
        // gives 1, and anything else, including "FULLSIZE", gives 0.
        if ( (this.sizeType != null) && (!this.sizeType.equals("fullSize")))
            if ( (this.sizeType != null) && (this.sizeType.equalsIgnoreCase("bannerSize")))
                return 1;
            else
                return 0;
        else {
            return 2;
        }
    }

    /**
     * 初始化数据
     */
    public void reset() {
        this.sizeType = null;
        this.mimeType = null;
        this.width = 0;
        this.height = 0;
        this.position = 0;
        this.url = null;
        this.localPath = null;
        this.loaded = 0;
    }
}
