package com.callator.smart360.o2o.talker;

/**
 * TALKER接口模块
 * 
 */
public interface BaseTalker {

	/**
	 * 发送消息
	 * 
	 * msg:JSON消息体
	 */
	public void sendMessage(String msg, String id);

}
