// Stand-in for the AMap 3D map SDK's PolylineOptions (com.amap.api.maps.model): the settings of a new polyline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private float width = 10;
    private boolean dottedLine, gradient;
    private int dottedLineType;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        dottedLine = dotted;
        return this;
    }

    public PolylineOptions setDottedLineType(int type) {
        dottedLineType = type;
        return this;
    }

    public PolylineOptions useGradient(boolean use) {
        gradient = use;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public int getDottedLineType() {
        return dottedLineType;
    }

    public boolean isUseGradient() {
        return gradient;
    }
}
