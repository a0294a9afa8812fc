package com.callator.smart360.assistant.model;

import static org.junit.Assert.assertEquals;

import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.service.AssistantServiceUtils;
import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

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
		int userId = Phone.signIn("13800000004");

		AssistantServiceUtils.BoxEngineCreate();
		AssistantServiceUtils.BoxEngineBind(String.valueOf(userId), "SB0001");
		AssistantServiceUtils.BoxEngineGetBoxList();
		Phone.waitFor(() -> BoxEntity.getInstance().getSelBoxSN() != null);
		assertEquals(1, BoxEntity.getInstance().getBoxInfos().size());
		assertEquals("SB0001", BoxEntity.getInstance().getSelBoxSN());
	}
}
