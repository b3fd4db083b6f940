/*
 * Empty subclass; every behaviour is inherited from androidx FileProvider unchanged.
 */
package com.fenlafen.locate.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {

}
