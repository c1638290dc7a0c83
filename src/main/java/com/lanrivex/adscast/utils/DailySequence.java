/*
 * Hands out a running number per day that survives restarts by serializing itself to
 * timeSequence.dat in the app's private files. nextSequence rereads the file when its time stamp
 * has changed since this instance last read or wrote it, starts over on a new calendar day,
 * increments the count and writes it back.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.CopyObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

/**
 * 按天记录连续序号.
 * 每天从0开始,每记录一次自动递增.
 */
public final class DailySequence implements Serializable {

	private static final long serialVersionUID = 1L;
	private static transient DailySequence instance =null;
	
    /**
     * Synchronized on the class, so callers in this process are served one at a time. The first
     * value of a new day is 1; after a stored count of 4 on the same day, the call returns 5.
     */
    public static synchronized int nextSequence(){
    	if (instance == null)
    		instance = new  DailySequence();
		DailySequence o = instance;
	    o.loadFromFile();
		// The day check compares year, month and day of month read in the default time zone, so a
		// new local day resets the count.
		Date d = new Date(System.currentTimeMillis());
		// 日期变化时重新计数
		if (( d.getYear() != o.lastDate.getYear()) ||
		(d.getMonth() !=o.lastDate.getMonth() ) ||	
		(d.getDate()!=o.lastDate.getDate())	
			)
		{
			o.resetToday();
		}
		o.count++;
		o.saveToFile();
		return o.count;
    }

    
    //上次记录的日期
    private Date lastDate ;
    //自上次日期以来记录的数据
    private int count ;
    /**
     * Time stamp of timeSequence.dat after the last read or write; it is transient, so it is not
     * stored in the file.
     */
    private transient long fileChecksum=0;
    private DailySequence(){
       this.resetToday();
    }
    
    private void resetToday(){
        this.lastDate = new Date(System.currentTimeMillis());
        this.count = 0;
    }
    /**
     * 保存到文件
     *
     */
    private void saveToFile(){
    	try (FileOutputStream fos = AppContext.getInstance().getContext().openFileOutput("timeSequence.dat", Context.MODE_PRIVATE)) {
    		Context ctx =  AppContext.getInstance().getContext();
    		ObjectOutputStream oos = new ObjectOutputStream(fos);
    		oos.writeObject(this);
    		oos.flush();
    		oos.close();
    		fos.close();		
    		String path = ctx.getFilesDir()+File.separator+"timeSequence.dat";
			// Recording the new file time here lets the next loadFromFile skip rereading what was
			// just written.
			this.fileChecksum = CopyObserver.getFileTime(path);		
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
   
    /**
     * 从文件中装载.
     *
     */
    private void loadFromFile(){
		Context ctx =  AppContext.getInstance().getContext();	
		String path = ctx.getFilesDir()+File.separator+"timeSequence.dat";
		if (fileChecksum != CopyObserver.getFileTime(path))
		{	
	    	try (FileInputStream fis = ctx.openFileInput("timeSequence.dat")) {
	    		ObjectInputStream ois = new ObjectInputStream(fis);
	    		DailySequence o = (DailySequence)ois.readObject();
	    		this.lastDate = new Date(o.lastDate.getTime());
	    		this.count = o.count;
	    		ois.close();
	    		fis.close();
	    		this.fileChecksum = CopyObserver.getFileTime(path);
	    	} catch (FileNotFoundException fnfe)	    	{
	    		// On the first run there is no file yet, so the constructor's fresh day and zero
	    		// count are kept.
	    		fnfe.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}	    	
	    }
}
