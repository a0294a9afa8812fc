package com.callator.smart360.model.session;

import com.callator.smart360.model.db4o.Pattern;

/**
 * 经HTTP取得的服务卡片包，转换为模板（Pattern）后存入本地库。新建的卡片为0号卡片。
 */
public class HttpCardPackage {

	private String cardId = "0";
	private int version = 0;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Pattern toPattern() {
		Pattern pattern = new Pattern();
		pattern.setCardId(cardId);
		pattern.setVersion(version);
		return pattern;
	}
}
