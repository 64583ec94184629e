/*
 * Pairs a tide location with its list of tide records; both are set only in the constructor and
 * read back through two getters, and neither value is checked or copied.
 */
package com.ralralio.WeatherForecastandCycloneAlert.activities.tide.model;

import com.ralralio.WeatherForecastandCycloneAlert.Db.models.TideInfoDb;

import java.util.List;

public class TideMapMarkerInfo {
    private List<TideInfoDb> tideInfoDbList;
    private TideLocation tideLocation;

    public TideMapMarkerInfo(List<TideInfoDb> tideInfoDbList, TideLocation tideLocation) {
        this.tideInfoDbList = tideInfoDbList;
        this.tideLocation = tideLocation;
    }

    public List<TideInfoDb> getTideInfoDbList() {
        return tideInfoDbList;
    }

    public TideLocation getTideLocation() {
        return tideLocation;
    }
}
