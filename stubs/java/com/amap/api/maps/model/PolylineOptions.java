// Stand-in for the AMap 3D map SDK's PolylineOptions (com.amap.api.maps.model): the settings of a new polyline.
// Nothing here draws the line, so the settings are not kept.
package com.amap.api.maps.model;

public class PolylineOptions {

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        return this;
    }

    public PolylineOptions setDottedLineType(int type) {
        return this;
    }

    public PolylineOptions useGradient(boolean use) {
        return this;
    }
}
