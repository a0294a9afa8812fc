package com.callator.smart360.assistant.model;

import static org.junit.Assert.assertEquals;

import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxListenerTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	@Test
	public void boundBoxComesBackThroughTheEngineIntoTheBoxList() throws Exception {
		String mobile = "13800000004";
		UserDao dao = new UserDao();
		dao.sendVerifyCode(mobile, 1);
		dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
		int userId = dao.addUser(new User(mobile, "secret1"), 1).getId();
		UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
		Phone.waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone()));

		AssistantServiceUtils.BoxEngineCreate();
		AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), "SB0001");
		AssistantServiceUtils.BoxEngineGetBoxList();
		Phone.waitFor(() -> BoxEntity.getInstance().getSelBoxSN() != null);
		assertEquals(1, BoxEntity.getInstance().getBoxInfos().size());
		assertEquals("SB0001", BoxEntity.getInstance().getSelBoxSN());
	}
}
