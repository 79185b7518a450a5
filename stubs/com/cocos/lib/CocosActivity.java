/*
 * Stand-in for the Cocos engine's CocosActivity (the engine is not rebuilt here): a plain Activity
 * that hosts no GL view and no script VM. See README, "Stand-ins".
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
