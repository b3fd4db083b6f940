// Stand-in for the AMap 3D map SDK's Polyline (com.amap.api.maps.model): a line kept by the map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final List<Polyline> owner;

    /** Made by AMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
