// Stand-in for the Baidu Search SDK's GeoCoder (com.baidu.mapapi.search.geocode): reverse geocoding through android.location.Geocoder, answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CoordTransform;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the point up on a worker thread; false when it cannot start (no SDKInitializer
     * context, no point or no geocoder).
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final Context context = SDKInitializer.getContext();
        if (context == null || option == null || option.location == null || !Geocoder.isPresent()) {
            return false;
        }
        final double[] wgs = CoordTransform.toWgs84("bd09ll", option.location.latitude, option.location.longitude);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(wgs[0], wgs[1], 1);
                    if (list == null || list.isEmpty()) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        Address a = list.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            sb.append(a.getAddressLine(i));
                        }
                        result.address = sb.toString();
                    }
                } catch (IOException e) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
