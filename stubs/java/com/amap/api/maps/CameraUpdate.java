// Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api.maps): a change to the camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this change, for a map view of the given size in pixels. */
    abstract CameraPosition apply(CameraPosition from, int width, int height);
}
