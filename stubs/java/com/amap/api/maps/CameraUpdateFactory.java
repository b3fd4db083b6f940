// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (com.amap.api.maps): builds camera changes, bounds fit in Web Mercator.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, int w, int h) {
                return new CameraPosition(from.target, clamp(zoom), from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, int w, int h) {
                return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom that shows them inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from, int w, int h) {
                // an unmeasured view is taken as one 256 px tile
                double width = Math.max(w > 0 ? w - 2 * padding : 256, 1);
                double height = Math.max(h > 0 ? h - 2 * padding : 256, 1);
                double ySw = mercatorY(bounds.southwest.latitude), yNe = mercatorY(bounds.northeast.latitude);
                double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
                double dy = yNe - ySw;
                double zx = dx > 0 ? log2(width / 256 / dx) : MAX_ZOOM;
                double zy = dy > 0 ? log2(height / 256 / dy) : MAX_ZOOM;
                LatLng centre = new LatLng(latitudeOf((ySw + yNe) / 2),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(centre, clamp((float) Math.min(zx, zy)), from.tilt, from.bearing);
            }
        };
    }

    /** Mercator y of a latitude, as a fraction of the world height. */
    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
