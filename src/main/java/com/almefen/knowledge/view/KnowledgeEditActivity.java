/*
 * Question-and-answer editor whose behaviour is set by the "source" intent extra. "insert" opens
 * editable fields without the submit button, "edit" shows a stored entry read-only with a delete
 * button, and "itemEdit" shows it editable and already flagged as modified. The mode and the
 * modified flag decide what back does. The style is written to the GEKY_STR_KNOWLEDGE_STYLE
 * preference for the list screen, and the save, submit and delete listeners receive this activity
 * to reach its fields.
 */
package com.almefen.knowledge.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almefen.common.view.BaseActivity;
import com.almefen.knowledge.data.KnowledgeRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KnowledgeEditActivity extends BaseActivity {

	EditText questionEdit;// 问题文本框
	EditText answerEdit;// 答案文本框
	KnowledgeRepository knowledgeStore; // 教学库数据仓库
	private Button styleButton;// 选择教学库类型按钮
	Button submitButton;// 提交按钮
	Button saveButton;// 保存按钮
	ImageButton deleteButton;// 删除按钮
	String mode = "view";// 默认按钮为view，即查看模式
	String trueId = "";
	private TextView timeView;// 时间文本框
	private String knowledgeId = "";
	String knowledgeStyle = "";// 教学库样式
	boolean modified = false;// 是否需要保存进行标识

	/**
	 * 当文本内容为空时，清空文本框
	 * @return 如果为空返回true，否则false
	 */
	final boolean clearIfEmpty() {
		// Either field being blank after trimming counts as empty, and then both are cleared;
		// question "  " with answer "x" clears both and returns true.
		String question = questionEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		question = question.trim();
		answer = answer.trim();
		if (question.equals("") || answer.equals("")) {
			questionEdit.setText("");
			answerEdit.setText("");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前时间
	 * @return 当前时间String
	 */
	static String currentTimestamp() {
		// Gives a 24-hour, zero-padded stamp in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String currentTime = df.format(curDate);
		return currentTime;
	}

	private void showDiscardDialog() {
		// Yes and No are handled by ConfirmDiscardListener and CancelDiscardListener, each given
		// this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_message_back_modified);
		builder.setTitle(R.string.dialog_title_dontsave);
		builder.setPositiveButton(R.string.button_yes,
				new ConfirmDiscardListener(this));
		builder.setNegativeButton(R.string.button_no,
				new CancelDiscardListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/** 监听返回按钮 */
	@Override
	public void onBackPressed() {
		// In insert mode any typed text still triggers the dialog, while blank input is cleared by
		// clearIfEmpty and the screen closes; edit mode closes directly because its fields are
		// read-only.
		if (modified) {
			showDiscardDialog();
		} else {
			if (mode.equals("insert")) {
				if (!clearIfEmpty()) {
					showDiscardDialog();
				} else {
					finish();
				}
			} else if (mode.equals("edit")) {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.knowledge_edit);

		Bundle bundle = getIntent().getExtras();

		timeView = (TextView) findViewById(R.id.question_time_text);
		styleButton = (Button) findViewById(R.id.style_button);
		questionEdit = (EditText) findViewById(R.id.self_question_text_edit);
		answerEdit = (EditText) findViewById(R.id.self_answer_text_edit);
		deleteButton = (ImageButton) findViewById(R.id.delete_button);
		submitButton = (Button) findViewById(R.id.submit_button);
		saveButton = (Button) findViewById(R.id.save_button);

		timeView.setText("当前时间：" + currentTimestamp());

		saveButton.setEnabled(true);
		submitButton.setEnabled(true);

		// An intent without extras leaves the default "view" mode and an empty style.
		if (bundle != null && bundle.getString("source").equals("insert")) {

			// GONE removes the submit button from the layout, while edit mode below uses
			// INVISIBLE, which keeps its space.
			submitButton.setVisibility(View.GONE);

			mode = "insert";

			knowledgeStyle = bundle.getString("knowledgeStyle");

			questionEdit.requestFocus();

		}

		else if (bundle != null && bundle.getString("source").equals("edit")) {

			mode = "edit";

			deleteButton.setVisibility(View.VISIBLE);

			questionEdit.setEnabled(false);
			answerEdit.setEnabled(false);

			saveButton.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.INVISIBLE);

			// 判断提交状态
			if (((String) bundle.get("commitFlag")).equals("0")) {

				// commitFlag "0" marks an unsubmitted entry; any other value is shown as
				// submitted.
				timeView.setText((String) bundle.get("commitTime") + "(该问答未提交)");
			}

			else {
				timeView.setText((String) bundle.get("commitTime") + "(该问答已提交)");

			}

			questionEdit.setText((String) bundle.get("question"));
			answerEdit.setText((String) bundle.get("answer"));

			trueId = (String) bundle.get("trueId");

			knowledgeId = (String) bundle.get("knowledgeId");

			knowledgeStyle = (String) bundle.get("knowledgeStyle");

		} else if (bundle != null
				&& bundle.getString("source").equals("itemEdit")) {

			// Flagging it as modified up front means back always shows the discard dialog in this
			// mode.
			modified = true;

			mode = "itemEdit";

			deleteButton.setVisibility(View.INVISIBLE);

			questionEdit.setEnabled(true);
			answerEdit.setEnabled(true);

			questionEdit.requestFocus();

			saveButton.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);

			if (((String) bundle.get("commitFlag")).equals("0")) {

				timeView.setText((String) bundle.get("commitTime") + "(该问答未提交)");
			}

			else {
				timeView.setText((String) bundle.get("commitTime") + "(该问答已提交)");

			}

			questionEdit.setText((String) bundle.get("question"));
			answerEdit.setText((String) bundle.get("answer"));

			trueId = (String) bundle.get("trueId");

			knowledgeId = (String) bundle.get("knowledgeId");

			knowledgeStyle = (String) bundle.get("knowledgeStyle");
		}

		// Any style other than "private", including an empty one, is labelled as the share style.
		if (knowledgeStyle.equals("private")) {
			styleButton.setText(R.string.write_with_private_style);
		} else {
			styleButton.setText(R.string.write_with_share_style);
		}

		// Saved so the list screen shows the matching list when it resumes.
		setPrefString("GEKY_STR_KNOWLEDGE_STYLE", knowledgeStyle);

		// In insert mode knowledgeId is still empty when the repository is created.
		knowledgeStore = new KnowledgeRepository(this, knowledgeId);

		saveButton.setOnClickListener(new SaveClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

	}

}
