/*
 * Settings screen for a floating button. It loads four display preferences and a device-bound flag
 * from AppConfig, then mirrors them in switch icons, row visibility and two radio groups hosted in
 * dialogs. Listener classes handle taps on icons, rows and radio buttons; each is given this
 * activity and can reach the package-visible fields and update methods. AssistantService is
 * started with EKEY_SERVICE_ID 3 on create and on resume. It is started with id 1 on pause when
 * the float button is enabled.
 */
package com.almefen.assistant.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.assistant.R;
import com.almefen.common.config.AppConfig;
import com.almefen.common.service.AssistantService;
import com.almefen.common.util.DeviceActiveHelper;
import com.almefen.common.view.BaseActivity;

public class FloatViewSetActivity extends BaseActivity {
	AppConfig prefStore;
	private ImageView floatIconOn;
	private ImageView floatIconOff;
	private ImageView desktopIconOn;
	private ImageView desktopIconOff;
	private RelativeLayout desktopRow;
	private RelativeLayout floatRow;
	private RelativeLayout desktopOnlyRow;
	private RelativeLayout floatTypeRow;
	private RelativeLayout floatDialogRow;
	private RelativeLayout floatDialogStyleRow;
	private RelativeLayout menuRow;
	private RelativeLayout boundDeviceRow;
	private RelativeLayout unboundDeviceRow;
	private View floatDialogView;
	private View floatMenuView;
	private LayoutInflater layoutInflater;
	private TextView statusText;
	RadioButton floatTypeFigure;
	RadioButton floatTypeOther;
	RadioButton dialogSmall;
	RadioButton dialogMedium;
	RadioButton dialogLarge;
	/**
	 * The initial values are overwritten by loadSettings. There the float button defaults to off
	 * and desktop-only defaults to on.
	 */
	boolean floatButtonEnabled = true;
	boolean desktopOnly = true;
	private boolean deviceBound = false;
	boolean floatFigureType = true;
	/**
	 * Expected to be 0, 1 or 2; any other value leaves the dialog-style radio group untouched.
	 */
	int floatDialogStyle = 0;
	Dialog floatDialog = null;
	Dialog menuDialog = null;

	/**
	 * Index 0 syncs the float-type group and index 1 syncs the dialog-style group; other indices
	 * do nothing. For style values 0, 1 and 2 exactly one button ends up checked: 0 checks
	 * dialogLarge, 1 checks dialogMedium and 2 checks dialogSmall.
	 */
	final void updateRadioButtons(int index) {
		if (index == 0) {
			if (floatFigureType) {
				floatTypeFigure.setChecked(true);
				floatTypeOther.setChecked(false);
			} else {
				floatTypeFigure.setChecked(false);
				floatTypeOther.setChecked(true);
			}
		} else if (index == 1) {
			if (floatDialogStyle == 0) {
				dialogSmall.setChecked(false);
				dialogMedium.setChecked(false);
				dialogLarge.setChecked(true);
			} else if (floatDialogStyle == 1) {
				dialogSmall.setChecked(false);
				dialogMedium.setChecked(true);
				dialogLarge.setChecked(false);
			} else if (floatDialogStyle == 2) {
				dialogSmall.setChecked(true);
				dialogMedium.setChecked(false);
				dialogLarge.setChecked(false);
			}
		}
	}

	/**
	 * With the button enabled, the desktop row and type row are shown and the desktop-only, float
	 * and dialog rows are hidden. With it disabled, the type row is hidden and the dialog row
	 * shown, and desktopOnly picks between the desktop-only row and the float row.
	 */
	final void updateFloatVisibility() {
		if (floatButtonEnabled) {
			floatIconOn.setVisibility(View.VISIBLE);
			floatIconOff.setVisibility(View.GONE);
			desktopOnlyRow.setVisibility(View.GONE);
			desktopRow.setVisibility(View.VISIBLE);
			floatRow.setVisibility(View.GONE);
			floatTypeRow.setVisibility(View.VISIBLE);
			floatDialogRow.setVisibility(View.GONE);
		} else {
			floatIconOn.setVisibility(View.GONE);
			floatIconOff.setVisibility(View.VISIBLE);
			if (desktopOnly) {
				desktopOnlyRow.setVisibility(View.VISIBLE);
				desktopRow.setVisibility(View.GONE);
				floatRow.setVisibility(View.GONE);
			} else {
				desktopOnlyRow.setVisibility(View.GONE);
				desktopRow.setVisibility(View.GONE);
				floatRow.setVisibility(View.VISIBLE);
			}
			floatTypeRow.setVisibility(View.GONE);
			floatDialogRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the argument to the extra sent to the service: 1 sends 1, 0 sends 2 and 2 sends 3. Any
	 * other value starts the service with an empty bundle.
	 */
	private void startServiceWithId(int serviceId) {
		Intent intent = new Intent(this, AssistantService.class);
		Bundle bundle = new Bundle();
		if (serviceId == 1){
			bundle.putInt("EKEY_SERVICE_ID", 1);
		}else if(serviceId == 0){
			bundle.putInt("EKEY_SERVICE_ID", 2);
		}else if(serviceId == 2){
			bundle.putInt("EKEY_SERVICE_ID", 3);
		}
		intent.putExtras(bundle);
		startService(intent);
	}

	/**
	 * The desktop switch reads inverted: desktopOnly true shows the off icon and false shows the
	 * on icon.
	 */
	final void updateDesktopIcon() {
		if (desktopOnly) {
			desktopIconOn.setVisibility(View.GONE);
			desktopIconOff.setVisibility(View.VISIBLE);
		} else {
			desktopIconOn.setVisibility(View.VISIBLE);
			desktopIconOff.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after onCreate has looked up every row, icon and radio button, because it sets
	 * their visibility and checked state.
	 */
	public final void loadSettings() {
		prefStore = new AppConfig(this);

		this.floatButtonEnabled = prefStore.getPrefBoolean(
				"PKEY_OPEN_FLOAT_BUTTON", false);
		this.desktopOnly = prefStore.getPrefBoolean(
				"PKEY_OPEN_FLOAT_BUTTON_ONLY_IN_DESKTOP", true);
		this.floatFigureType = prefStore.getPrefBoolean(
				"PKEY_FLOAT_TYPE_FLOATFIGURE", false);
		this.floatDialogStyle = prefStore.getPrefInteger(
				"PKEY_FLOAT_DIALOG_SET", 0);

		// The activation result is only a default, used when PKEY_BIND_DEVICE has never been
		// saved.
		boolean deviceActived = new DeviceActiveHelper(this).isActivated();
		this.deviceBound = prefStore.getPrefBoolean("PKEY_BIND_DEVICE",
				deviceActived);

		if (this.deviceBound) {
			this.boundDeviceRow.setVisibility(View.VISIBLE);
			this.unboundDeviceRow.setVisibility(View.GONE);
		} else {
			this.boundDeviceRow.setVisibility(View.GONE);
			this.unboundDeviceRow.setVisibility(View.VISIBLE);
		}

		// Refreshes all views from the freshly loaded fields, so these calls must come after the
		// reads above.
		updateFloatVisibility();
		updateDesktopIcon();
		updateRadioButtons(0);
		updateRadioButtons(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, which Android requires for
		// window features.
		startServiceWithId(2);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.float_set_layout);

		floatIconOn = (ImageView) findViewById(R.id.ivfloatswitchon);
		floatIconOff = (ImageView) findViewById(R.id.ivfloatswitchoff);
		desktopIconOn = (ImageView) findViewById(R.id.ivdesktopswitchon);
		desktopIconOff = (ImageView) findViewById(R.id.ivdesktopswitchoff);
		desktopRow = (RelativeLayout) findViewById(R.id.rlshowindesktop);
		floatRow = (RelativeLayout) findViewById(R.id.rlshowinfloat);
		desktopOnlyRow = (RelativeLayout) findViewById(R.id.rlshowdesktoponly);
		floatTypeRow = (RelativeLayout) findViewById(R.id.rlfloattype);
		floatDialogRow = (RelativeLayout) findViewById(R.id.rlfloatdialog);
		floatDialogStyleRow = (RelativeLayout) findViewById(R.id.rlfloatdialogset);
		menuRow = (RelativeLayout) findViewById(R.id.rlfloatmenuset);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent because these views become dialog contents below rather than
		// part of the activity layout.
		floatDialogView = layoutInflater.inflate(
				R.layout.assistant_setdialog_float_dialog, null);
		floatMenuView = layoutInflater.inflate(
				R.layout.assistant_setdialog_float_dialogset, null);

		// The radio buttons are looked up in the inflated dialog views, so they exist and can be
		// synced by loadSettings before either dialog is shown.
		floatTypeFigure = (RadioButton) floatDialogView
				.findViewById(R.id.rb_figure);
		floatTypeOther = (RadioButton) floatDialogView
				.findViewById(R.id.rb_other);
		dialogSmall = (RadioButton) floatMenuView
				.findViewById(R.id.rb_dialog_big);
		dialogMedium = (RadioButton) floatMenuView
				.findViewById(R.id.rb_dialog_middle);
		dialogLarge = (RadioButton) floatMenuView
				.findViewById(R.id.rb_dialog_small);

		statusText = (TextView) findViewById(R.id.tvfloatmenuInformation);
		boundDeviceRow = (RelativeLayout) findViewById(R.id.rlbounddevice);
		unboundDeviceRow = (RelativeLayout) findViewById(R.id.rlunbounddevice);

		// Called after every lookup and before the listeners are attached, so the first tap sees
		// loaded state.
		loadSettings();

		FloatButtonToggleListener floatButtonListener = new FloatButtonToggleListener(
				this);
		floatIconOff.setOnClickListener(floatButtonListener);
		floatIconOn.setOnClickListener(floatButtonListener);

		FloatDesktopToggleListener desktopToggleListener = new FloatDesktopToggleListener(
				this);
		desktopIconOn.setOnClickListener(desktopToggleListener);
		desktopIconOff.setOnClickListener(desktopToggleListener);

		floatTypeRow.setOnClickListener(new FloatTypeLayoutListener(this));
		floatDialogStyleRow
				.setOnClickListener(new FloatDialogLayoutListener(this));

		FloatFigureRadioListener radioListener = new FloatFigureRadioListener(
				this);
		floatTypeFigure.setOnClickListener(radioListener);
		floatTypeOther.setOnClickListener(radioListener);

		FloatDialogRadioListener dialogRadioListener = new FloatDialogRadioListener(
				this);
		dialogSmall.setOnClickListener(dialogRadioListener);
		dialogMedium.setOnClickListener(dialogRadioListener);
		dialogLarge.setOnClickListener(dialogRadioListener);

		statusText.setOnClickListener(new FloatStatusClickListener(this));
		boundDeviceRow.setOnClickListener(new BoundDeviceClickListener(this));

		// The width passed is 350 pixels, with the height wrapping the content.
		floatDialog = new Dialog(this, R.style.assistantDialog);
		floatDialog.setContentView(floatDialogView, new ViewGroup.LayoutParams(
				350, ViewGroup.LayoutParams.WRAP_CONTENT));

		menuDialog = new Dialog(this, R.style.assistantDialog);
		menuDialog.setContentView(floatMenuView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Starts the service with id 1 (extra value 1) only when the float button is on. onResume
		// then sends extra value 3 again.
		if (this.floatButtonEnabled)
			startServiceWithId(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startServiceWithId(2);
	}
}
