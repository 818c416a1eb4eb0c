package com.renvenix.diagnose.Activity;

import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity;

/** The web page of the extra "url", titled by the extra "title". */
public class WebViewActivity extends CustomWEBActivity {
}
