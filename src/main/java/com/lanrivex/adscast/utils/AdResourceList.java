/*
 * Groups the AdResource items that share one ad key. It reports whether any item is loaded, finds
 * the full-size item, and builds the private cache file path for an item.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告资源包装
 *
 */
public final class AdResourceList {

    // 记录相同的广告Key
    public String key;
    // 广告资源
    public ArrayList<AdResource> items;

    public AdResourceList() {
        reset();
    }

    /**
     * 是否包含已加载的条目
     *
     * @return true - 有 false - 无
     */
    public final boolean hasLoadedItem() {
        int count = this.items.size();
        for (int i = 0; i < count; i++) {
            if (this.items.get(i).loaded != 0) {
            	return true;
            }
        }
        return false;
    }

    /**
     * 添加一个广告条目
     *
     * @param item 广告详细资料
     */
    public final void addItem(AdResource item) {
        // The list stores a field-by-field copy, so later changes to the caller's object do not
        // reach it; the copy keeps the source item's owner rather than this list.
        AdResource ai_tmp = new AdResource(item.owner);
        ai_tmp.sizeType = item.sizeType;
        ai_tmp.mimeType = item.mimeType;
        ai_tmp.width = item.width;
        ai_tmp.height = item.height;
        ai_tmp.position = item.position;
        ai_tmp.url = item.url;
        ai_tmp.localPath = item.localPath;
        ai_tmp.loaded = item.loaded;
        this.items.add(ai_tmp);
    }

    /**
     * 查找当前一组广告资源中的一个全尺寸的广告
     *
     * @return 当前广告条目
     */
    public final AdResource findFullSizeItem() {
        Iterator<AdResource> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            AdResource advertisementInformation = iterator.next();
            // Returns the first match in list order; an item with no sizeType also counts as full
            // size.
            if (advertisementInformation.getSizeKind() == 2) {
                return advertisementInformation;
            }
        }
        return null;
    }

    /**
     * 构造缓存广告文件路径
     * @param productId 作为缓存目录名的广告编号
     * @param position 资源序号
     * @return 缓存文件路径
     */
    public static String cachePath(long productId, int position) { 
    	// The 1000 offset gives names such as "1005.dat" for position 5, placed in a private
    	// directory named after productId, which getDir creates if it is absent.
    	String filename=String.format("%d.dat",position + 1000) ;  
    	String dir = String.valueOf(productId);
    	String sroot= AppContext.getInstance()
		.getContext().getDir(dir, Context.MODE_PRIVATE).getPath(); 
	  	return ( sroot+File.separator+filename);
    }
    
    /**
     * 初始化属性
     */
    public void reset() {
        this.key = null;
        this.items = new ArrayList<AdResource>();
    }

}
