/*
 * Reacts to wake-up and end-of-recognition broadcasts. On AKEY_HANDLE_WAKE_UP it starts
 * AssistantService with id 4, then either opens the main activity or, when that is not allowed,
 * saves the two floating-button settings and forces the floating button on everywhere. On
 * AKEY_VOICERECOGNISER_RECOGNISE_OVER it restores the saved settings, tells AssistantService which
 * id fits the restored state and clears the saved flag.
 */
package com.almefen.assistant.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.common.config.AppConfig;
import com.almefen.common.config.AssistantHelper;
import com.almefen.common.service.AssistantService;
import com.almefen.common.util.Logger;

public class WakeupReleatedEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;
        String action = intent.getAction();
        if("AKEY_HANDLE_WAKE_UP".equals(action)) {
            if(AssistantHelper.canShowMainActivity(context)) {  // 执行各种判断
                startAssistantService(context);
                Intent intent1 = new Intent(context, AssistantMainActivity.class);
                // The context here belongs to a receiver, not an activity, so the new task flag is
                // needed to start an activity.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("EKEY_COME_FROM_WAKE_UP", true);
                context.startActivity(intent1);
            } else {
                startAssistantService(context);

                AppConfig appConfig = new AppConfig(context);
                boolean isOpenflao = appConfig.getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", false);
                boolean isOpenf = appConfig.getPrefBoolean("PKEY_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", true);
                // Saves only once: a second wake-up before recognition ends would otherwise store
                // the forced true/false values over the user's originals.
                if(!appConfig.getPrefBoolean("PKEY_IS_STORED_LAST_STATE", false)) {
                    appConfig.setPrefBoolean("PKEY_IS_STORED_LAST_STATE", true);
                    appConfig.setPrefBoolean("PKEY_STORED_IS_OPEN_FLOAT_BUTTON", isOpenflao);
                    appConfig.setPrefBoolean("PKEY_STORED_IS_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", isOpenf);
                }
                // Example: with the button off and desktop-only on, false/true is stored and
                // true/false is written here; the end-of-recognition branch writes false/true
                // back.
                appConfig.setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", true);
                appConfig.setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", false);

                Intent intent1 = new Intent(context, AssistantService.class);
                intent1.putExtra("EKEY_SERVICE_ID", 7);
                context.startService(intent1);
            }
        } else if("AKEY_VOICERECOGNISER_RECOGNISE_OVER".equals(action)){
            Logger.debug("resetFloatView");
            AppConfig appConfig = new AppConfig(context);
            boolean shouldReset = appConfig.getPrefBoolean("PKEY_IS_STORED_LAST_STATE", false);
            if(shouldReset) {
                boolean isOpenflao = appConfig.getPrefBoolean("PKEY_STORED_IS_OPEN_FLOAT_BUTTON", false);
                boolean isOpenf = appConfig.getPrefBoolean("PKEY_STORED_IS_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", true);
                appConfig.setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON", isOpenflao);
                appConfig.setPrefBoolean("PKEY_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", isOpenf);

                Intent intent1 = new Intent(context, AssistantService.class);
                // Id 1 when the restored setting leaves the floating button on, id 3 when it is
                // off.
                if(isOpenflao) {
                    intent1.putExtra("EKEY_SERVICE_ID", 1);
                } else {
                    intent1.putExtra("EKEY_SERVICE_ID", 3);
                }
                context.startService(intent1);

                // Cleared last, so the next wake-up saves the settings afresh.
                appConfig.setPrefBoolean("PKEY_IS_STORED_LAST_STATE", false);
            }
        }
    }

    private static void startAssistantService(Context context) {
        Intent intent = new Intent(context, AssistantService.class);
        intent.putExtra("EKEY_SERVICE_ID", 4);
        context.startService(intent);
    }
}
