// Stand-in for the game's main activity: the game itself is a host program and is not rebuilt
// here. It only gives the launch screen something to start.
package com.dalmeza.qianguo;

import android.app.Activity;

public class GameMainActivity extends Activity {
}
