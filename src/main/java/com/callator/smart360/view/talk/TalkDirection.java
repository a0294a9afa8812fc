package com.callator.smart360.view.talk;

/**
 * 聊天消息的方向：LEFT为收到的消息(左侧)，RIGHT为本人发送的消息(右侧)。
 */
public enum TalkDirection {
	LEFT, RIGHT
}
