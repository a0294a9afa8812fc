/*
 * An activity with no layout or behaviour of its own.
 */
package com.almefen.common.util;

import android.app.Activity;
import android.os.Bundle;

public class SetNoti extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
