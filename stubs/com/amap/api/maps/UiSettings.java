/** Stand-in for AMap's map SDK (a native GL renderer that can't run here): map controls; nothing is drawn here, so they only take the setting. */
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
