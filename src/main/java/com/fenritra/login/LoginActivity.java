package com.fenritra.login;

import android.app.Activity;

/** Its content is not in this source: it shows its name. */
public class LoginActivity extends Activity {
}
