package com.callator.base.inf.recognise;

/**
 * A speech recogniser: captures the voice when asked, shows its state on the bound dialogs and
 * hands the recognised text to the result listener.
 */
public interface IRecogniseSystem {

	public void startCaptureVoice();

	public void cancelRecognising();

	public void setOnResultListener(IOnResultListener listener);

	/**
	 * floatDlg, a second view of the same states, may be null.
	 */
	public void bindRecogniseButton(IRecogniseDlg recogniseDlg, IRecogniseDlg floatDlg);

	public void destroy();

	/**
	 * Receives the text recognised.
	 */
	public interface IOnResultListener {
		public void onResult(String text);
	}
}
