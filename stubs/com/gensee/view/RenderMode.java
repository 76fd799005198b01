// Stand-in for the Gensee SDK's video render modes (used by the app's copy com.gensee.view.GSGLVideoViewEx).
package com.gensee.view;

public enum RenderMode {
    RM_ADPT_XY, RM_CENTER, RM_FILL_XY, RM_FILL_CENTER_CROP
}
