/*
 * Bridges the GL surface to the native keyboard library, which does all the setup, resizing and
 * drawing.
 */
package com.melvitix.powerenter;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class KbdRenderer implements GLSurfaceView.Renderer {

    final PEKbdActivity activity;

    KbdRenderer(PEKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        activity.nativeLib.drawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Orientation comes from the activity's screen size, not the surface size: 0 when the
        // screen is taller than wide, 1 when wider; a square screen keeps the previous state.
        if (activity.screenWidth < activity.screenHeight) {
            activity.state = 0;
        } else if (activity.screenHeight < activity.screenWidth) {
            activity.state = 1;
        }
        // setHoverType receives the state before surfaceChanged sees the new size.
        activity.nativeLib.setHoverType(activity.state, width, height);
        activity.nativeLib.surfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        activity.nativeLib.surfaceCreated();
    }
}
