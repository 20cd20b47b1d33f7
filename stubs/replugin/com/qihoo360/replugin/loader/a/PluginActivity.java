/*
 * Stand-in for the RePlugin plug-in framework's activity base, which no registry here serves:
 * a plain Activity.
 */
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

/**
 * Empty, unlike RePlugin's, which attaches the plug-in's context.
 */
public class PluginActivity extends Activity {
}
