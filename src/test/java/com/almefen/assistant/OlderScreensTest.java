package com.almefen.assistant;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almefen.assistant.set.SetAccountActivity;
import com.almefen.knowledge.view.KnowledgeEditActivity;
import com.almefen.knowledge.view.KnowledgePrivateActivity;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen of the older version opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/** The phone's servers, as the start command has them (the app's start asks the backend). */
	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Phone.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static boolean shows(Activity screen, int id) {
		return screen.findViewById(id) != null && screen.findViewById(id).isShown();
	}

	@Test
	public void eachOlderScreenOpens() {
		assertTrue(shows(open(KnowledgePrivateActivity.class), com.almefen.knowledge.view.R.id.private_knowledge_list));
		assertTrue(shows(open(KnowledgeEditActivity.class), com.almefen.knowledge.view.R.id.self_answer_text_edit));
		assertTrue(Phone.shows(open(SetAccountActivity.class), "登 录"));
	}
}
