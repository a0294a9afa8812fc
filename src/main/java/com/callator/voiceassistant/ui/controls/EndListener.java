package com.callator.voiceassistant.ui.controls;

/**
 * How a selection dialog ends once a choice is made (ExpandListDialog.callEndAutoCheckOp).
 */
public interface EndListener {
	/** The dialog closes, handing the choice on. */
	int OP_DISMISS = 1;
}
