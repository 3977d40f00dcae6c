/*
 * FileProvider whose authority is the package name plus ".fileProvider", which must match the
 * provider's manifest declaration.
 */
package com.ixlara.md.core.helpers;

import android.content.Context;

import androidx.core.content.FileProvider;

import unnamed.IntentArguments;

public class GenericFileProvider extends FileProvider {
	public static String getAuthority(Context context) {
		return IntentArguments.packageName(context) + ".fileProvider";
	}
}
