/*
 * Starts the download of an ad campaign's full-size resource. startDownload loads the campaign's
 * resource list from the store, picks the full-size item and passes it to handleDownload. If that
 * item is already loaded, NotifyManager broadcasts a drop state to the registered views. Otherwise
 * a DOWNLOAD XML request goes to the service with a CopyObserver attached, and the resource's
 * cache path is kept in a field.
 */
package com.lanrivex.adscast.notify;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.ResourceDownloadHandler;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;

public final class DownloadNotifier {
    private String filename = null;

    /**
     * Returns false when the store has no resource list or no full-size item; otherwise it returns
     * true, because handleDownload never sets false.
     */
    public final boolean startDownload(AdCampaign pAd, int requestId) {
        boolean ret = false;
        AdResourceList policyList = AdFormStore.loadPolicy(
                pAd.productId, pAd.groupId, pAd.resourceId);
            if (policyList == null) {
                return ret;
            }
            AdResource adRes = policyList.findFullSizeItem();
            if (adRes == null) {
                return ret;
            }
            ret = handleDownload(pAd.productId, requestId, adRes);
        return ret;
    }

    private boolean handleDownload(long productId, int requestId, AdResource adRes) {
        boolean ret = true;
        // Overwritten on each call, so it always holds the path of the latest request.
        filename = AdResourceList.cachePath(productId, adRes.position);

        // A nonzero loaded flag means no download is requested; any exception from the broadcast
        // is printed and ignored.
        if (adRes.loaded != 0) {
            try {
                NotifyManager.getInstance().notifyEvent(null, ProcState.XSP_PROC_DROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the URL is escaped for the attribute. For example, product 7, position 2 and
            // request 5 give prodId="7", locId="2", reqId="5", and prg is always off.
            String xml =
                String.format("<DOWNLOAD prodId=\"%d\" " +
                "url=\"%s\" " +
                "filename=\"%s\" " +
                "locId=\"%d\" " +
                "reqId=\"%d\" " +
                "prg=\"%s\"/>",
                productId,
                ResourceDownloadHandler.escapeAttribute(adRes.url),
                filename,
                adRes.position,
                requestId,
                "off");
            AppContext.getInstance().getService().requestDownload(xml, new CopyObserver(this));
        }
        return ret;
    }
}
