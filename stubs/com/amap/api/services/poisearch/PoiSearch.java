/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;
import com.amap.api.services.core.SuggestionCity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 兴趣点搜索：关键字/类型 + 城市的搜索，或设置范围后的周边搜索（按实际距离过滤、排序），分页。
 * 结果在主线程回调。
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * 搜索条件：关键字、类型（名称或类型编码，多个用 | 分隔）、城市（名称、adcode 或区号）。
     */
    public static class Query implements Cloneable {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String query, String category) {
            this(query, category, null);
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        /**
         * 除页码外条件相同。
         */
        public boolean queryEquals(Query other) {
            return other != null && same(query, other.query) && same(category, other.category)
                    && same(city, other.city) && pageSize == other.pageSize && cityLimit == other.cityLimit;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Query)) return false;
            Query other = (Query) o;
            return queryEquals(other) && pageNum == other.pageNum;
        }

        @Override
        public int hashCode() {
            int h = query == null ? 0 : query.hashCode();
            h = h * 31 + (category == null ? 0 : category.hashCode());
            h = h * 31 + (city == null ? 0 : city.hashCode());
            return h * 31 + pageNum * 7 + pageSize;
        }

        @Override
        public Query clone() {
            Query q = new Query(query, category, city);
            q.pageNum = pageNum;
            q.pageSize = pageSize;
            q.cityLimit = cityLimit;
            return q;
        }
    }

    /**
     * 周边搜索范围：中心点与半径（米）。
     */
    public static class SearchBound implements Cloneable {
        /**
         * Only the circular shape exists in this stub, so getShape always gives this value. AMap's
         * SearchBound can also be a rectangle or a polygon.
         */
        public static final String BOUND_SHAPE = "Bound";

        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public String getShape() {
            return BOUND_SHAPE;
        }

        @Override
        public SearchBound clone() {
            return new SearchBound(center, range, distanceSort);
        }
    }

    private final Context context;
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    /**
     * 同步搜索。
     */
    public PoiResult searchPOI() throws AMapException {
        try {
            return search(query, bound);
        } catch (IOException e) {
            throw new AMapException(AMapException.AMAP_CLIENT_IO_EXCEPTION, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = search(q, b);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final PoiResult r = result;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按 POI ID 查询单个兴趣点。
     */
    public void searchPOIIdAsyn(final String poiId) {
        final OnPoiSearchListener l = listener;
        ServiceData.runInBackground(new Runnable() {
            @Override
            public void run() {
                PoiItem item = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    if (poiId == null || poiId.length() == 0) {
                        code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                    } else {
                        for (ServiceData.Place place : ServiceData.places()) {
                            if (place.id.equals(poiId)) {
                                item = place.toPoiItem();
                            }
                        }
                    }
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
                final PoiItem r = item;
                final int rCode = code;
                ServiceData.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiItemSearched(r, rCode);
                        }
                    }
                });
            }
        });
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 关键字：名称、地址或类型中含任一关键字（空格或 | 分隔）。
     */
    static boolean matchesKeyword(ServiceData.Place place, String keyword) {
        if (isEmpty(keyword)) {
            return true;
        }
        for (String k : keyword.trim().split("[\\s|]+")) {
            if (k.length() > 0 && (place.name.contains(k) || place.address.contains(k) || place.type.contains(k))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 类型：类型编码（如 010100 匹配 0101xx，030000 匹配 03xxxx）或类型名称，多个用 | 分隔。
     */
    static boolean matchesCategory(ServiceData.Place place, String category) {
        if (isEmpty(category)) {
            return true;
        }
        for (String c : category.trim().split("\\|")) {
            c = c.trim();
            if (c.length() == 0) {
                continue;
            }
            if (c.matches("\\d{6}")) {
                String prefix = c;
                while (prefix.length() > 2 && prefix.endsWith("00")) {
                    prefix = prefix.substring(0, prefix.length() - 2);
                }
                if (place.typeCode.startsWith(prefix)) {
                    return true;
                }
            } else if (place.type.contains(c)) {
                return true;
            }
        }
        return false;
    }

    static PoiResult search(Query q, SearchBound b) throws AMapException, IOException {
        if (q == null || (b == null && isEmpty(q.getQueryString()) && isEmpty(q.getCategory()))) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        if (b != null && (b.getCenter() == null || b.getRange() <= 0)) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER,
                    AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        boolean filterCity = !isEmpty(q.getCity()) && (b == null || q.getCityLimit());
        ServiceData.City city = filterCity ? ServiceData.findCity(q.getCity()) : null;

        List<ServiceData.Place> matched = new ArrayList<ServiceData.Place>();
        final Map<ServiceData.Place, Double> distances = new LinkedHashMap<ServiceData.Place, Double>();
        Map<ServiceData.City, Integer> elsewhere = new LinkedHashMap<ServiceData.City, Integer>();
        for (ServiceData.Place place : ServiceData.places()) {
            if (!matchesKeyword(place, q.getQueryString()) || !matchesCategory(place, q.getCategory())) {
                continue;
            }
            Integer count = elsewhere.get(place.city);
            elsewhere.put(place.city, count == null ? 1 : count + 1);
            if (filterCity && place.city != city) {
                continue;
            }
            if (b != null) {
                double d = ServiceData.distance(b.getCenter().getLatitude(), b.getCenter().getLongitude(),
                        place.lat, place.lon);
                if (d > b.getRange()) {
                    continue;
                }
                distances.put(place, d);
            }
            matched.add(place);
        }
        // With distance sorting off, matches keep the data file's order here, whereas AMap orders
        // them by its own relevance weighting.
        if (b != null && b.isDistanceSort()) {
            Collections.sort(matched, new Comparator<ServiceData.Place>() {
                @Override
                public int compare(ServiceData.Place a, ServiceData.Place c) {
                    return Double.compare(distances.get(a), distances.get(c));
                }
            });
        }

        int pageSize = q.getPageSize() > 0 ? q.getPageSize() : 20;
        int page = Math.max(1, q.getPageNum());
        int pageCount = (matched.size() + pageSize - 1) / pageSize;
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        for (int i = (page - 1) * pageSize; i < Math.min(matched.size(), page * pageSize); i++) {
            ServiceData.Place place = matched.get(i);
            PoiItem item = place.toPoiItem();
            if (b != null) {
                item.setDistance((int) Math.round(distances.get(place)));
            }
            items.add(item);
        }

        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (matched.isEmpty()) {
            for (Map.Entry<ServiceData.City, Integer> entry : elsewhere.entrySet()) {
                ServiceData.City c = entry.getKey();
                if (c != city) {
                    suggestions.add(new SuggestionCity(c.name, c.citycode, c.adcode, entry.getValue()));
                }
            }
        }
        return new PoiResult(q, b, items, pageCount, suggestions);
    }
}
