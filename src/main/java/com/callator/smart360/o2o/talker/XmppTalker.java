/*
 * Sends outgoing chat content by queuing a TASK_SEND task with the content and message id on
 * SmackHelper.
 */
package com.callator.smart360.o2o.talker;

class XmppTalker implements BaseTalker {

	private SmackHelper mHelper;
	
	XmppTalker() {
		mHelper = SmackHelper.getHelper();
	}
	
	@Override
	public void sendMessage(String content, String messageId) {
		SmackTask task = new SmackTask(SmackTask.TASK_TYPE.TASK_SEND);
		task.setContent(content);
		task.setId(messageId);
		mHelper.addNewTask(task);
	}

}
