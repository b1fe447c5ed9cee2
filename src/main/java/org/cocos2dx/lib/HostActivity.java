/*
 * Gives the overlays a host screen: onCreate sets a blank View as the content, then hands this
 * activity to Cocos2dxHelper.init.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the game engine's activity, which is not rebuilt here: a plain empty screen that
 * the overlays go on top of.
 */
public class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        Cocos2dxHelper.init(this);
    }
}
