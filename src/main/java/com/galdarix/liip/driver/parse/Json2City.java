/*
 * Parses a raw JSON array string into a three-level address tree. Each element becomes an Addr
 * with its province code and name and a list of City objects, and each City holds the Dist entries
 * read from its "distList". The nested loops build each inner list fresh for its parent before
 * attaching it, so no list is shared between parents. A JSONException anywhere stops parsing and
 * returns the provinces completed so far.
 */
package com.galdarix.liip.driver.parse;

import com.galdarix.liip.driver.model.Addr;
import com.galdarix.liip.driver.model.City;
import com.galdarix.liip.driver.model.Dist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2City {
    public static List<Addr> json2City(String fromRaw) {
        List<Addr> addrs = new ArrayList<Addr>();
        JSONArray result;
        JSONObject js;
        List<City> cities;
        List<Dist> dists;
        try {
            // fromRaw must be JSON array text; an object or malformed string throws JSONException
            // here, and an empty list is returned.
            result = new JSONArray(fromRaw);
            for (int i = 0; i < result.length(); i++) {
                js = (JSONObject) result.opt(i);
                Addr addr = new Addr();
                addr.setProCode(js.getString("proCode"));
                addr.setProName(js.getString("proName"));
                cities = new ArrayList<City>();
                JSONArray cityArray=js.getJSONArray("cities");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJs = (JSONObject) cityArray.opt(j);
                    if (cityJs != null) {
                        City city = new City();
                        city.setCityCode(cityJs.getString("cityCode"));
                        city.setCityName(cityJs.getString("cityName"));
                        city.setParentCode(cityJs.getString("parentCode"));
                        dists = new ArrayList<Dist>();
                        // Each city must have a "distList" array, which may be empty. Without it
                        // the whole parse stops, and the current province, not yet added, is lost
                        // too.
                        JSONArray distArray=cityJs.getJSONArray("distList");
                        for (int k = 0; k < distArray.length(); k++) {
                            JSONObject distJs=(JSONObject) distArray.opt(k);
                            if (distJs!=null) {
                                Dist dist=new Dist();
                                dist.setDistCode(distJs.getString("distCode"));
                                dist.setDistName(distJs.getString("distName"));
                                dists.add(dist);
                            }
                        }
                        city.setDists(dists);
                        cities.add(city);
                    }
                }
                addr.setCities(cities);
                addrs.add(addr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addrs;
    }
}
