// Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api.maps): keeps the control and gesture switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, tiltGestures = true, rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }
}
