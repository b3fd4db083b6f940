// Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api.maps): the control and gesture switches of a map that
// draws nothing and takes no gestures here.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
