/*
 * Calls the message-centre HTTP endpoints under HTTP_SERVER_HOST, posting a JSON request body
 * through BaseDao.execute for each one. List and delete both use MessageListPkg as the request
 * body. Detail needs two parses, because the reply's content field takes a different class for
 * each message type.
 */
package com.callator.smart360.model.msg;

import com.google.gson.Gson;
import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonRequest;
import com.callator.smart360.model.wallet.CouponPkg;
import com.callator.smart360.util.LogMgr;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class MessageDao extends BaseDao {
	
	public MessageListPkg findMessageList(int userId,int currentPage,int pageSize) throws Exception{
		String url = HTTP_SERVER_HOST + "/appUser/findMessageCenterPage";
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageListPkg(userId ,currentPage, pageSize), MessageListPkg.class);
		return (MessageListPkg) execute(request);
	}
	
	public void deleteMessages(String ids)throws Exception{
		String url = HTTP_SERVER_HOST + "/appUser/deleteMessage";
		// No response class is given and the return value of execute is ignored.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageListPkg(ids), null);
		execute(request);
	}

	public MessageBasePkg findMessageDetail(String id) throws Exception{
		String url = HTTP_SERVER_HOST + "/appUser/findMessageDetail";
		// String.class asks for the raw reply text, so it can be parsed twice below.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, new MessageBasePkg(id), String.class);
		String jsonStr = (String) execute(request);
		MessageBasePkg messageBasePkg = new Gson().fromJson(jsonStr, MessageBasePkg.class);
		// The type arrives as a string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int type = Integer.parseInt(messageBasePkg.getType());
		MessageBasePkg finalObject = null;
		Class<?> classType = null;
		// pick the concrete message class and its content class by message type
		switch (type) {
		case 1:
			finalObject = new PushMessagePkg();
			classType = PushMessageContentPkg.class;
			break;
		case 2:
		case 3:
		case 4:
			finalObject = new OtherMessagePkg();
			classType = OtherMessageContentPkg.class;
			break;
		case 5:
			finalObject = new CouponMessagePkg();
			classType = CouponPkg.class;
			break;
		default:
			break;
		}
		// Types outside 1 to 5 leave finalObject null and become an exception, e.g. type 7 gives
		// "type error:7".
		if(finalObject == null){
			throw new Exception("type error:" + type);
		}
		finalObject.setContentIntro(messageBasePkg.getContentIntro());
		finalObject.setCreateTime(messageBasePkg.getCreateTime());
		finalObject.setId(messageBasePkg.getId());
		finalObject.setTitle(messageBasePkg.getTitle());
		finalObject.setType(messageBasePkg.getType());
		finalObject.setUserId(messageBasePkg.getUserId());
		// content is read from the raw JSON as text and then parsed into the content class chosen
		// by the switch.
		String content = new JSONObject(jsonStr).getString("content");
		LogMgr.getInstance().i("[MessageDao]", "==>MessageDao::findMessageDetail()::content:" + content);
		Object obj = new Gson().fromJson(content, classType);
		// setContent is looked up by the runtime class of the parsed content, which must equal the
		// parameter type the subclass declares, e.g. CouponPkg for type 5.
		Method m = finalObject.getClass().getMethod("setContent", obj.getClass());
		m.invoke(finalObject, obj);
		return finalObject;
	}
}
