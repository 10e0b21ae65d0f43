package com.fenritra.esmoking;

import android.app.Activity;

/** Its content is not in this source: it shows its name. */
public class ShopMapActivity extends Activity {
}
