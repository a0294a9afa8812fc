package com.almefen.assistant.main;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.umeng.OnlineConfigurationUtil;
import com.callator.external.recognise.RecogniseSystemBuildFactory;

/**
 * The speech recogniser chosen in the settings (PKEY_RECOGNISE_ENGINE): "0" iFlytek (讯飞识别),
 * "7" the AI cloud engine (思必驰识别), "8" USC (云知声识别), or the AI cloud engine when the online
 * parameter set_ai_recognise_default is "true"; any other value names a
 * RecogniseSystemBuildFactory engine type itself.
 */
public class EngineTypeHelper {

	public static final String PKEY_RECOGNISE_ENGINE = "PKEY_RECOGNISE_ENGINE";

	/** The choice as the settings keep it. */
	public static String getEngineType(Context context) {
		return new BaseContext(context).getPrefString(PKEY_RECOGNISE_ENGINE, "0");
	}

	/** The RecogniseSystemBuildFactory engine type of the choice. */
	public static int getRecogniseEngineType(Context context) {
		String choice = getEngineType(context);
		if ("0".equals(choice)) {
			return RecogniseSystemBuildFactory.ENGINE_TYPE_IFLYTEC_NO_UI;
		} else if ("7".equals(choice)) {
			return RecogniseSystemBuildFactory.ENGINE_TYPE_AICLOUD;
		} else if ("8".equals(choice)) {
			return "true".equals(new OnlineConfigurationUtil(context).getOnLineParam("set_ai_recognise_default"))
					? RecogniseSystemBuildFactory.ENGINE_TYPE_AICLOUD : RecogniseSystemBuildFactory.ENGINE_TYPE_USC;
		}
		try {
			return Integer.parseInt(choice);
		} catch (NumberFormatException e) {
			return RecogniseSystemBuildFactory.ENGINE_TYPE_IFLYTEC_NO_UI;
		}
	}
}
