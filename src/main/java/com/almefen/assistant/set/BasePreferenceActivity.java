package com.almefen.assistant.set;

import android.os.Bundle;

import com.callator.base.common.utl.BaseContext;
import com.almefen.assistant.main.activity.CommonSetActivity;

/**
 * Subclasses can use baseContext only after this onCreate has run.
 */
public class BasePreferenceActivity extends CommonSetActivity {
	protected BaseContext baseContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = new BaseContext(this);
	}

}
