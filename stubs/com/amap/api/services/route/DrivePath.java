/* Stand-in for the AMap search SDK (com.amap.api.services): the web service is not reachable here; answers are computed from the local data file amap-data.json. */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路径：策略、费用、收费路段长度与路段列表。
 */
public class DrivePath extends Path {

    private String strategy = "";
    /**
     * The stub's route search never sets tolls, toll distance, traffic lights or restriction, so
     * they stay zero. In the library, these come from the service.
     */
    private float tolls;
    private float tollDistance;
    private int totalTrafficlights;
    private int restriction;
    private List<DriveStep> steps = new ArrayList<DriveStep>();

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public float getTolls() {
        return tolls;
    }

    public void setTolls(float tolls) {
        this.tolls = tolls;
    }

    public float getTollDistance() {
        return tollDistance;
    }

    public void setTollDistance(float tollDistance) {
        this.tollDistance = tollDistance;
    }

    public int getTotalTrafficlights() {
        return totalTrafficlights;
    }

    public void setTotalTrafficlights(int totalTrafficlights) {
        this.totalTrafficlights = totalTrafficlights;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveStep> steps) {
        this.steps = steps;
    }
}
