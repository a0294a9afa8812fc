package com.sollevex.map.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.main.AssistantService;

/**
 * What the user said in the voice popup (RECOGNISE_RESULT_ACTION, "value") goes to the assistant
 * service, which runs it as a command.
 */
final class RecogniseReceiver extends BroadcastReceiver {

	RecogniseReceiver(HotelListActivity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object value = intent.getSerializableExtra("value");
		if (value != null) {
			context.startService(new Intent(context, AssistantService.class).putExtra("EKEY_SERVICE_ID", 3)
					.putExtra("value", value.toString()));
		}
	}
}
