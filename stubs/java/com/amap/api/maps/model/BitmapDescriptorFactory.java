// Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (com.amap.api.maps.model): marker images from views.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {
    /** Nothing here draws markers, so the view is not rendered. */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
