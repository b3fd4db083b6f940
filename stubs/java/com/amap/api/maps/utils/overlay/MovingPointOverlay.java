// Stand-in for the AMap 3D map SDK's MovingPointOverlay (com.amap.api.maps.utils.overlay): moves a marker along
// points over a total duration, stepping every 100 ms on the main looper; it draws no map.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    public interface MoveListener {
        /** Distance in metres still to go; 0 at the end. */
        void move(double remainingDistance);
    }

    private static final long STEP_MS = 100;

    private final AMap map;
    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private List<LatLng> points = new ArrayList<>();
    private double[] along = new double[0]; // distance from the first point to each point
    private long elapsedMs;
    private long durationMs = 10000;
    private int index;
    private MoveListener listener;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.map = map;
        this.marker = marker;
    }

    /** Restarts at the first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = new ArrayList<>(points);
        along = new double[this.points.size()];
        for (int i = 1; i < along.length; i++) {
            along[i] = along[i - 1] + distance(this.points.get(i - 1), this.points.get(i));
        }
        elapsedMs = 0;
        index = 0;
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        durationMs = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    /** Starts, or goes on from where stopMove left off; once at the end, starts again at the first point. */
    public void startSmoothMove() {
        if (points.size() < 2) {
            return;
        }
        if (elapsedMs >= durationMs) {
            elapsedMs = 0;
        }
        handler.removeCallbacks(step);
        handler.postDelayed(step, STEP_MS);
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    /** Index of the point the marker last passed. */
    public int getIndex() {
        return index;
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    private void step() {
        int n = points.size();
        double total = along[n - 1];
        elapsedMs = Math.min(durationMs, elapsedMs + STEP_MS);
        double travelled = elapsedMs < durationMs ? total * elapsedMs / durationMs : total;
        int k = 0;
        while (k < n - 2 && along[k + 1] <= travelled) {
            k++;
        }
        LatLng a = points.get(k), b = points.get(k + 1);
        double seg = along[k + 1] - along[k];
        double f = seg > 0 ? Math.min(1, (travelled - along[k]) / seg) : 1;
        marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                a.longitude + (b.longitude - a.longitude) * f));
        index = travelled >= total ? n - 1 : k;
        map.runOnDrawFrame();
        if (listener != null) {
            listener.move(total - travelled);
        }
        if (travelled < total) {
            handler.postDelayed(step, STEP_MS);
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
