// Stand-in for the AMap 3D map SDK's MarkerOptions (com.amap.api.maps.model): the settings of a new marker.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    private LatLng position;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private int period = 20;
    private String title, snippet;
    private float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        icons.add(icon);
        return this;
    }

    /** Frames shown in turn, switching every period (frames of the map). */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = Math.max(period, 1);
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icons.isEmpty() ? null : icons.get(0);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getZIndex() {
        return zIndex;
    }
}
