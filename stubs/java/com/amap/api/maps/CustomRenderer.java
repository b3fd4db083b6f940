// Stand-in for the AMap 3D map SDK's CustomRenderer (com.amap.api.maps): a GL renderer called on each map frame.
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
