package com.callator.smart360.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callator.smart360.host.BackendServer;
import com.callator.smart360.host.Phone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserEntityTest {

	@BeforeClass
	public static void servers() {
		BackendServer.start();
	}

	/** A new UserEntity, as the next start of the app would make it. */
	private static UserEntity restarted() throws Exception {
		Constructor<UserEntity> constructor = UserEntity.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		UserEntity entity = constructor.newInstance();
		entity.initialize();
		return entity;
	}

	private static List<Integer> run(java.util.function.Function<UserEntity.IEntityNotifyCallbk, Integer> request) {
		final List<Integer> events = new ArrayList<Integer>();
		request.apply((type, data) -> events.add(type));
		Phone.waitFor(() -> !events.isEmpty());
		return events;
	}

	@Test
	public void signedInUserSurvivesARestartUntilLogout() throws Exception {
		String mobile = "13800000003";
		int userId = Phone.register(mobile);

		UserEntity user = UserEntity.getInstance();
		assertEquals(List.of(UserEntity.IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_EXCEPTION),
				run(callback -> user.login(mobile, "wrong1", callback)));
		assertFalse(restarted().isLogin());

		assertEquals(List.of(UserEntity.IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_SUCCESS),
				run(callback -> user.login(mobile, "secret1", callback)));
		UserEntity next = restarted();
		assertTrue(next.isLogin());
		assertEquals(userId, next.getUserId());
		assertEquals(mobile, next.getUserPhone());

		run(callback -> user.logout(callback));
		assertFalse(user.isLogin());
		assertFalse(restarted().isLogin());
	}
}
