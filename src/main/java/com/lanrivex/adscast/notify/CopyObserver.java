/*
 * Receives the result of a download request and, when the reply header text matches one of two
 * fixed codes, stores the request's state as the strategy state of its product. It also offers two
 * static file helpers: one reads a file's modification time and one copies a file byte for byte.
 */
package com.lanrivex.adscast.notify;

import android.text.TextUtils;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.service.DownloadRequest;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.service.observer.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyObserver implements ResultListener {

    public CopyObserver() {
    }

    CopyObserver(DownloadNotifier notifier) {
    }

    @Override
	public final void onResult(XspRequest downloadRequest) {
        // The cast requires a DownloadRequest; any other XspRequest subtype throws
        // ClassCastException here.
        DownloadRequest request = (DownloadRequest) downloadRequest;
        if ( request.header.text.equals("000000") || request.header.text.equals("000001") ) {
            // Both info and param must be present, or the result is dropped without storing
            // anything.
            if ( request.info != null && request.param != null ) {
                AdFormStore.setStrategyState(request.info.strategy.productId,request.param.state);
            }
        }
    }


    public static long getFileTime(String filename) {
        // File.lastModified returns 0 when the file is missing or cannot be read.
        return new File(filename).lastModified();
    }

    /**
     * Returns true only after the whole source has been written to newPath, which is created or
     * truncated. A null or empty oldPath, a missing file or any I/O error gives false.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean bRes = false;

        int byteread = 0;

        if (TextUtils.isEmpty(oldPath)) {
            // oldPath is null or empty
            return bRes;
        }

        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(oldPath); // read old file
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];

            // read returns -1 at end of stream, so the loop ends there and each pass writes only
            // the bytes just read.
            while ( (byteread = inStream.read(buffer)) > 0) {
                // write to newPath from buffer
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
            fs.close();
            inStream.close();
            bRes = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bRes = false;
        } catch (IOException e) {
            e.printStackTrace();
            bRes = false;
        } finally {
            // Runs on both success and failure; a second close on an already closed file stream
            // does nothing.
            try {
                if (fs != null) fs.close();
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRes;
    }
}
