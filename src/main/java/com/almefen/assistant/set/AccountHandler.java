package com.almefen.assistant.set;

import android.os.Handler;

/** The account screen's handler (SetAccountActivity). */
class AccountHandler extends Handler {

	AccountHandler(SetAccountActivity activity) {
	}
}
