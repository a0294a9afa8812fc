package com.quavador.wakeup;

/**
 * Plain value holder read by WakeupEngine.startEngine. mode and sampleRate are package-visible.
 * sampleRate is 0 until it is set.
 */
public class WakeupSettings {
	private String baseDir;
	int mode;
	private String netFile;
	private String resFile;
	int sampleRate;

	/**
	 * 
	 * @return 基础资源所在路径
	 */
	public String getBaseDir() {
		return baseDir;
	}

	/**
	 * 
	 * @return 唤醒的模式
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 
	 * @return 网络文件名
	 */
	public String getNetFile() {
		return netFile;
	}

	/**
	 * 
	 * @return 唤醒资源的文件名
	 */
	public String getResFile() {
		return resFile;
	}

	/**
	 * 
	 * @return 音频流的采样率
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * <div> 这个资源文件所在的路径，一般可以设置为Environment.getExternalStorageDirectory()+"/ailog"
	 * 
	 * @param baseDir
	 *            base path of resouce
	 */
	public void setBaseDir(String baseDir) {
		// No check is made. A null or missing path is passed to the native engine unchanged.
		this.baseDir = baseDir;
	}

	/**
	 * 
	 * @param mode
	 *            定义了唤醒的模式
	 */

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 
	 * @param netFile
	 *            唤醒网络结构文件名
	 */
	public void setNetFile(String netFile) {
		this.netFile = netFile;
	}

	/**
	 * 
	 * @param resFile
	 *            唤醒资源文件名
	 */
	public void setResFile(String resFile) {
		this.resFile = resFile;
	}

	/**
	 * 
	 * @param sampleRate
	 *            传递过来音频的采样率
	 */
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}
}
