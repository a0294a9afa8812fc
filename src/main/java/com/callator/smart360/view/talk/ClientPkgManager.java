package com.callator.smart360.view.talk;

import com.callator.smart360.model.session.AbsXMPPPackage;
import com.callator.smart360.model.session.FormXMPPPackage;
import com.callator.smart360.model.session.NormalXMPPPackage;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.o2o.talker.SmackHelper;

import java.util.UUID;

/**
 * 生成客户端发出的消息包：填好包类型、包序号(回执以它为id)、发送方、接收方和发送时间。
 */
public class ClientPkgManager {

	/** 表单提交包的类型 */
	public static final String FORM_REQ = "[SESSION]NormalFormReq";

	/**
	 * 一般消息包，type如[SESSION]TxtReq、[SESSION]ImgReq、[SESSION]VoiceReq
	 */
	public static NormalXMPPPackage getClientNormalPkg(String type) {
		NormalXMPPPackage pkg = new NormalXMPPPackage();
		fillHead(pkg, type);
		return pkg;
	}

	/**
	 * 表单提交包，content由调用者填入
	 */
	public static FormXMPPPackage getClientFormPkg() {
		FormXMPPPackage pkg = new FormXMPPPackage();
		fillHead(pkg, FORM_REQ);
		return pkg;
	}

	private static void fillHead(AbsXMPPPackage pkg, String type) {
		pkg.setPkgType(type);
		pkg.setPkgSeqId(UUID.randomUUID().toString());
		pkg.setSendId(UserEntity.getInstance().getUserPhone());
		pkg.setReceiveName(SmackHelper.getHelper().currentTalkServer());
		pkg.setSendTime(System.currentTimeMillis());
	}
}
