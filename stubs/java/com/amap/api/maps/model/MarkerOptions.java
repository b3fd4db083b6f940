// Stand-in for the AMap 3D map SDK's MarkerOptions (com.amap.api.maps.model): the settings of a new marker.
// Only the position is kept: nothing here draws the icons, title or snippet.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
