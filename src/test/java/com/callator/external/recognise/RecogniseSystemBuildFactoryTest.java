package com.callator.external.recognise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.recognise.IRecogniseDlg;
import com.callator.base.inf.recognise.IRecogniseSystem;
import com.callator.external.recognise.engine.IBufferRecogniseEngine;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each recogniser the factory builds hears what is said, through its own engine and stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecogniseSystemBuildFactoryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void clear() {
		System.clearProperty("iflytek.asr.text");
	}

	/** Records the states the recogniser shows. */
	private static final class Dlg implements IRecogniseDlg {
		final List<Integer> states = new ArrayList<Integer>();

		@Override
		public int getState() {
			return states.isEmpty() ? RECOGNISE_STATE_NORMAL : states.get(states.size() - 1);
		}

		@Override
		public void updateState(int state, Object data) {
			states.add(state);
		}
	}

	/** What the recogniser of this type heard, its VAD ending the speech. */
	private String hear(int type) {
		IRecogniseSystem system = RecogniseSystemBuildFactory.buildRecogniseSystem(context, type);
		Dlg dlg = new Dlg();
		final String[] heard = new String[1];
		system.bindRecogniseButton(dlg, null);
		system.setOnResultListener(text -> heard[0] = text);
		system.startCaptureVoice();
		assertTrue("listening, type " + type, Phone.waitFor(() -> dlg.states.contains(IRecogniseDlg.RECOGNISE_STATE_INIT_OVER)));
		assertTrue("heard, type " + type, Phone.waitFor(() -> heard[0] != null));
		assertTrue(dlg.states.toString(), dlg.states.contains(IRecogniseDlg.RECOGNISE_STATE_RECONISING));
		assertEquals(IRecogniseDlg.RECOGNISE_STATE_SUCCESS, dlg.getState());
		system.destroy();
		return heard[0];
	}

	@Test
	public void eachRecogniserHearsWhatIsSaid() {
		System.setProperty("iflytek.asr.text", "明天天气怎么样");
		assertEquals("明天天气怎么样", hear(RecogniseSystemBuildFactory.ENGINE_TYPE_USC));
		assertEquals("明天天气怎么样", hear(RecogniseSystemBuildFactory.ENGINE_TYPE_AICLOUD));
		assertEquals("明天天气怎么样", hear(RecogniseSystemBuildFactory.ENGINE_TYPE_IFLYTEC_NO_UI));
		// The offline engine first builds its contact grammar, then starts.
		RecogniseSystemBuildFactory.createRecogniseEngine(context, RecogniseSystemBuildFactory.ENGINE_TYPE_SPEECH_LOCAL_RELOAD);
		assertTrue(Phone.waitFor(() -> new BaseContext(context).getPrefBoolean("PKEY_IS_LOCAL_INIT_OVER", false)));
		assertEquals("明天天气怎么样", hear(RecogniseSystemBuildFactory.ENGINE_TYPE_SPEECH_LOCAL));
	}

	/** What the buffer recogniser of this type heard in the audio written, or its error code. */
	private Object hearBuffer(int type) {
		IBufferRecogniseEngine engine = RecogniseSystemBuildFactory.buildBufferRecogniseEngine(context, type);
		final Object[] heard = new Object[1];
		engine.setStateListener(new IBufferRecogniseEngine.IBufferStateListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onEndofBuffer() {
			}

			@Override
			public void onResult(String text) {
				heard[0] = text;
			}

			@Override
			public void onError(int code) {
				heard[0] = code;
			}
		});
		byte[] audio = new byte[3200];
		for (int i = 0; i < 5; i++) {
			engine.writePCMData(false, audio, audio.length);
		}
		engine.writePCMData(true, new byte[0], 0);
		assertTrue("answered, type " + type, Phone.waitFor(() -> heard[0] != null));
		return heard[0];
	}

	@Test
	public void theBufferRecognisersHearTheAudioWritten() {
		System.setProperty("iflytek.asr.text", "小智打开wifi");
		assertEquals("小智打开wifi", hearBuffer(RecogniseSystemBuildFactory.ENGINE_TYPE_USCBUFFER));
		assertEquals("小智打开wifi", hearBuffer(RecogniseSystemBuildFactory.ENGINE_TYPE_AIBUFFER));
		System.clearProperty("iflytek.asr.text");
		assertEquals(0, hearBuffer(RecogniseSystemBuildFactory.ENGINE_TYPE_USCBUFFER));
	}
}
