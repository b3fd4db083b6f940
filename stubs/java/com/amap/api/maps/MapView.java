// Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps): a plain view holding an AMap; it draws no map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private AMap map;
    private boolean created, resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_zoom")) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("amap_lat"),
                    savedInstanceState.getDouble("amap_lng")), savedInstanceState.getFloat("amap_zoom")));
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        created = false;
        resumed = false;
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition p = map.getCameraPosition();
            outState.putDouble("amap_lat", p.target.latitude);
            outState.putDouble("amap_lng", p.target.longitude);
            outState.putFloat("amap_zoom", p.zoom);
        }
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isResumed() {
        return resumed;
    }
}
