package com.almefen.knowledge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	/** The phone's servers, as the start command has them (the app's start asks the backend). */
	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@After
	public void closeAll() {
		Phone.closeAll();
	}

	/** The edit screen in its insert mode, as the teaching library opens it for a new entry. */
	private static Activity teach(String question, String answer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeEditActivity.class);
		intent.putExtra("source", "insert");
		intent.putExtra("knowledgeStyle", "private");
		Activity edit = Phone.open(intent);
		((EditText) edit.findViewById(R.id.self_question_text_edit)).setText(question);
		((EditText) edit.findViewById(R.id.self_answer_text_edit)).setText(answer);
		Phone.tap(edit.findViewById(R.id.save_button));
		return edit;
	}

	@Test
	public void aQuestionTaughtIsKeptListedOpenedAndDeleted() {
		assertTrue(teach("你最喜欢什么颜色", "蓝色").isFinishing());

		// The knowledge screen's first tab (Robolectric runs no tab's activity inside a TabActivity).
		Activity library = Phone.open(new Intent(RuntimeEnvironment.getApplication(), KnowledgePrivateActivity.class));
		ListView list = (ListView) library.findViewById(R.id.private_knowledge_list);
		assertNotNull(Phone.find(list, "蓝色"));

		Phone.tapRow(list, "你最喜欢什么颜色");
		Intent opened = Phone.next();
		assertEquals("edit", opened.getStringExtra("source"));
		Activity shown = Phone.open(opened);
		assertTrue(Phone.findContaining(shown.getWindow().getDecorView(), "该问答未提交") != null);
		Phone.tap(shown.findViewById(R.id.delete_button));
		assertNull(Phone.find(list, "蓝色"));

		// A list closed no longer follows the entries (its screen is let go).
		Phone.closeAll();
		teach("你几岁了", "三岁");
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void anEmptyAnswerIsNotKept() {
		Activity edit = teach("今天吃什么", " ");
		assertFalse(edit.isFinishing());
		assertEquals("", ((EditText) edit.findViewById(R.id.self_question_text_edit)).getText().toString());
		Activity library = Phone.open(new Intent(RuntimeEnvironment.getApplication(), KnowledgePrivateActivity.class));
		assertEquals(0, ((ListView) library.findViewById(R.id.private_knowledge_list)).getCount());
	}
}
