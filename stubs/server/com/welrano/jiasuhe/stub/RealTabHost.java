package com.welrano.jiasuhe.stub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own ShadowTabHost (and its ShadowTabSpec) fakes addTab (it hangs each tab indicator on the host
 * instead of its TabWidget, where nothing taps it). This empty shadow takes its place, so the
 * platform's real TabHost runs, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Takes the place of ShadowTabSpec, so the real TabSpec keeps its indicator. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
