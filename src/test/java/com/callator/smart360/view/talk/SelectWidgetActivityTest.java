package com.callator.smart360.view.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.almefen.assistant.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectWidgetActivityTest {
	private static final int[] BUTTONS = {R.id.widget_details_button1, R.id.widget_details_button2,
			R.id.widget_details_button3, R.id.widget_details_button4, R.id.widget_details_button5,
			R.id.widget_details_button6, R.id.widget_details_button7, R.id.widget_details_button8,
			R.id.widget_details_button9, R.id.widget_details_button10, R.id.widget_details_button11};

	private final List<String> reported = new ArrayList<>();

	private static <T extends Activity> T open(Class<T> screen, String buttons) {
		Intent intent = new Intent().putExtra("buttons", buttons).putExtra("componentId", 7).putExtra("widgetId", 9);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static List<String> shown(Activity activity) {
		List<String> labels = new ArrayList<>();
		for (int id : BUTTONS) {
			TextView tv = activity.findViewById(id);
			if (tv.getVisibility() == View.VISIBLE) {
				labels.add(tv.getText().toString());
			}
		}
		return labels;
	}

	@Test
	public void emptyButtonsShowNoOption() {
		assertTrue(shown(open(SingleSelectWidgetActivity.class, "")).isEmpty());
		MultipleSelectWidgetActivity multiple = open(MultipleSelectWidgetActivity.class, "");
		assertTrue(shown(multiple).isEmpty());
		assertEquals(View.GONE, multiple.findViewById(R.id.widget_details_button12).getVisibility());
	}

	@Test
	public void tapOutsideThePanelClosesWithoutReport() {
		SingleSelectWidgetActivity.setOnSelected((componentId, widgetId, result) -> reported.add(result));
		SingleSelectWidgetActivity activity = open(SingleSelectWidgetActivity.class, "早餐");
		activity.findViewById(R.id.talk_widget_detail_main).performClick();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.talk_widget_detail).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(reported.isEmpty());
		SingleSelectWidgetActivity.setOnSelected(null);
	}
}
