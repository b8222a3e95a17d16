/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 输入提示：名称或地址含关键字的兴趣点，本城市的排在前面（有参考位置时按距离），结果在主线程回调。
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        // The context is stored but never read, since results come from the local data; the AMap
        // SDK uses it to reach its web service.
        this.context = context;
        this.query = query;
    }

    public void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public InputtipsQuery getQuery() {
        return query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public List<Tip> requestInputtips() throws AMapException {
        final InputtipsQuery q = query;
        if (q == null || q.getKeyword() == null || q.getKeyword().trim().length() == 0) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        try {
            String keyword = q.getKeyword().trim();
            final ServiceData.City city = ServiceData.findCity(q.getCity());
            List<ServiceData.Place> matched = new ArrayList<ServiceData.Place>();
            for (ServiceData.Place place : ServiceData.places()) {
                if (!place.name.contains(keyword) && !place.address.contains(keyword)) {
                    continue;
                }
                if (q.getCityLimit() && city != null && place.city != city) {
                    continue;
                }
                matched.add(place);
            }
            Collections.sort(matched, new Comparator<ServiceData.Place>() {
                @Override
                public int compare(ServiceData.Place a, ServiceData.Place b) {
                    int ca = a.city == city ? 0 : 1;
                    int cb = b.city == city ? 0 : 1;
                    if (ca != cb) {
                        return ca - cb;
                    }
                    if (q.getLocation() != null) {
                        return Double.compare(
                                ServiceData.distance(q.getLocation(), a.point()),
                                ServiceData.distance(q.getLocation(), b.point()));
                    }
                    return 0;
                }
            });
            List<Tip> tips = new ArrayList<Tip>();
            for (ServiceData.Place place : matched) {
                Tip tip = new Tip();
                tip.setID(place.id);
                tip.setName(place.name);
                tip.setPostion(place.point());
                tip.setDistrict(place.city.province + place.city.name + place.districtName());
                tip.setAdcode(place.adcode());
                tip.setAddress(place.address);
                tip.setTypeCode(place.typeCode);
                tips.add(tip);
            }
            return tips;
        } catch (IOException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_IO_EXCEPTION, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<Tip>();
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    tips = requestInputtips();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final List<Tip> r = tips;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onGetInputtips(r, rCode);
                        }
                    }
                });
            }
        });
    }
}
