package com.callator.smart360.assistant.model.service;

import android.content.Context;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.entity.BoxEntity;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBChannel;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;
import com.callator.smart360.base.BaseDao;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.LogMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 界面调用小智引擎的入口。请求按顺序在一个工作线程里交给SmartBoxEngine，结果由引擎回调给
 * BoxListener、MediaListener、AppListener，再以事件通知观察者。
 */
public class AssistantServiceUtils {

	private static final String LOGTAG = "[AssistantServiceUtils]";

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_KEY = "YOUR_APP_KEY";

	/** 引擎请求线程，保证请求顺序 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	/** 当前引擎所属用户，未创建时为null */
	private static volatile String sJid = null;
	/** 音乐引擎ID */
	private static volatile long sMusicEid = 0;
	/** 大家电引擎ID */
	private static volatile long sAppEid = 0;

	/**
	 * 在工作线程执行请求，native返回非0表示请求没有发出
	 */
	private static void post(final int action, final EngineTask task) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				long ret = task.run();
				LogMgr.getInstance().i(LOGTAG, "action = " + action + " ret = " + ret);
			}
		});
	}

	private interface EngineTask {
		long run();
	}

	/* ****************************** 小智引擎 ****************************** */

	/**
	 * 为当前登录用户创建引擎（已为该用户创建时不再创建）、上线小助手并获取小智列表
	 */
	public static void BoxEngineCreate() {
		final Context context = Smart360Application.getInstance();
		final String jid = String.valueOf(UserEntity.getInstance().getUserId());
		post(AssistantServiceAction.ACTION_BOX_INIT_ENGINE, new EngineTask() {
			public long run() {
				if (!jid.equals(sJid)) {
					if (sJid != null) {
						destroy();
					}
					String profile = new File(context.getFilesDir(), "smartbox").getAbsolutePath();
					SmartBoxEngine.SmartBoxEng_SetServerUrl(BaseDao.HTTP_URL);
					long ret = SmartBoxEngine.SmartBoxEng_Create(profile, APP_ID, APP_KEY,
							context.getApplicationInfo().nativeLibraryDir, jid, "");
					if (ret != 0) {
						return ret;
					}
					sMusicEid = SmartBoxEngine.Music_Create(profile);
					sAppEid = SmartBoxEngine.Appliance_Create(profile);
					sJid = jid;
				}
				SmartBoxEngine.Assistant_Online();
				return SmartBoxEngine.SmartBox_GetBoxList();
			}
		});
	}

	private static void destroy() {
		SmartBoxEngine.Music_Destroy(sMusicEid);
		SmartBoxEngine.Appliance_Destroy(sAppEid);
		SmartBoxEngine.SmartBoxEng_Destroy();
		sMusicEid = 0;
		sAppEid = 0;
		sJid = null;
	}

	/**
	 * 用户退出：小助手下线，销毁引擎，清空小智列表
	 */
	public static void BoxEngineOffline() {
		post(AssistantServiceAction.ACTION_BOX_DESTROY_ENGINE, new EngineTask() {
			public long run() {
				if (sJid == null) {
					return -1;
				}
				long ret = SmartBoxEngine.Assistant_Offline();
				destroy();
				BoxEntity.getInstance().setBoxInfos(null);
				BoxEntity.getInstance().setSelBoxSN(null);
				return ret;
			}
		});
	}

	public static void BoxEngineBind(final String userId, final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_BIND_BOX, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_Bind(boxSN, userId);
			}
		});
	}

	public static void BoxEngineUnbind(final String userId, final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_UNBIND_BOX, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_UnBind(userId, boxSN);
			}
		});
	}

	public static void BoxEngineGetBoxList() {
		post(AssistantServiceAction.ACTION_DEVICEMGR_GET_BOX_LIST, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_GetBoxList();
			}
		});
	}

	/**
	 * 设为默认小智（语音发往的小智）
	 */
	public static void BoxEngineSetDefaultBox(final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_SET_DEFAULT_BOX, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_SetDefaultDevice(boxSN);
			}
		});
	}

	/**
	 * 获取小智周围的wifi
	 */
	public static void BoxEngineGetWifiList(final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_GET_BOX_WIFI, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_GetWifiInfo(boxSN);
			}
		});
	}

	/**
	 * 让小智连接wifi
	 */
	public static void BoxEngineSetBoxWlan(final String boxSN, final String ssid, final String key,
			final String encryptType) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_SET_BOX_WLAN, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_SetDeviceWlan(boxSN, encryptType, key, ssid);
			}
		});
	}

	/**
	 * 获取小智的当前版本和最新版本
	 */
	public static void BoxEngineGetVersion(final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_GET_BOX_VERSION, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_GetVersionInfo(boxSN);
			}
		});
	}

	/**
	 * 小智升级到最新版本，完成后回复版本信息
	 */
	public static void BoxEngineUpdateVersion(final String boxSN) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_UPDATE_BOX_VERSION, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_UpdateVersion(boxSN);
			}
		});
	}

	/**
	 * 设置小智参数（名称、位置...），part1为参数名
	 */
	public static void BoxEngineSetParam(final String boxSN, final String part1, final String content) {
		post(AssistantServiceAction.ACTION_DEVICEMGR_SET_BOX_PARAM, new EngineTask() {
			public long run() {
				return SmartBoxEngine.SmartBox_SetParam(content, boxSN, false, part1, "");
			}
		});
	}

	/* ****************************** 音乐 ****************************** */

	/**
	 * 从type类型的列表中删除歌曲
	 */
	public static void MusicDeleteMusicListItem(final int type, final ArrayList<String> uniqueIds) {
		post(AssistantServiceAction.ACTION_MUSIC_DELETE_LIST_ITEM, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_RemoveSong(sMusicEid, type, uniqueIds);
			}
		});
	}

	/**
	 * 获取播放列表、收藏列表、历史列表，再获取播放状态（当前歌曲在播放列表中的位置由状态算出）
	 */
	public static void MusicGetMusicInfo() {
		post(AssistantServiceAction.ACTION_MUSIC_GET_PLAYING_LIST, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_GetPlayingList(sMusicEid);
			}
		});
		post(AssistantServiceAction.ACTION_MUSIC_GET_FAVOURITE_LIST, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_GetFavouriteList(sMusicEid);
			}
		});
		post(AssistantServiceAction.ACTION_MUSIC_GET_HISTORY_LIST, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_GetHistoryList(sMusicEid);
			}
		});
		post(AssistantServiceAction.ACTION_MUSIC_GET_PLAY_STATE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_GetPlayState(sMusicEid);
			}
		});
	}

	/**
	 * 播放（继续当前歌曲）或暂停
	 */
	public static void MusicPlayOrPause(final boolean play) {
		post(AssistantServiceAction.ACTION_MUSIC_PLAY_OR_PAUSE, new EngineTask() {
			public long run() {
				return play ? SmartBoxEngine.Music_Play(sMusicEid) : SmartBoxEngine.Music_Pause(sMusicEid);
			}
		});
	}

	/**
	 * 播放播放列表中地址为url的歌曲
	 */
	public static void MusicPlayUrl(final String url) {
		post(AssistantServiceAction.ACTION_MUSIC_PLAY_WITH_UNIQUE_ID, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_Play(sMusicEid, url);
			}
		});
	}

	public static void MusicNextSong() {
		post(AssistantServiceAction.ACTION_MUSIC_NEXT_SONG, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_NextSong(sMusicEid);
			}
		});
	}

	/**
	 * 设置小智的音量（0～100）
	 */
	public static void MusicSetVolume(final int volume) {
		post(AssistantServiceAction.ACTION_MUSIC_SET_VOLUMN, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_SetVolume(sMusicEid, volume);
			}
		});
	}

	/**
	 * 用songs替换type类型的列表
	 */
	public static void MusicReplaceMusicList(final int type, final ArrayList<SBSongInfo> songs) {
		post(AssistantServiceAction.ACTION_MUSIC_REPLACE_MUSIC, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Music_ReplaceSong(sMusicEid, type, songs);
			}
		});
	}

	/* ****************************** 智能家居 ****************************** */

	/**
	 * 查询房间和设备
	 */
	public static void AppEngineQueryRoom() {
		post(AssistantServiceAction.ACTION_SMARTHOME_QUERY_ROOM, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_QueryRoom(sAppEid);
			}
		});
	}

	/**
	 * 新建房间，房间ID由引擎分配；proId为房间里已注册的控制器ID，没有时引擎不设控制器
	 */
	public static void AppEngineAddRoom(final String roomName, final String proId, final String roomType) {
		post(AssistantServiceAction.ACTION_SMARTHOME_ADD_ROOM, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_AddRoom(sAppEid, roomName, proId, roomType);
			}
		});
	}

	/**
	 * 删除房间
	 */
	public static void AppEngineDeleteRoom(final String roomId) {
		post(AssistantServiceAction.ACTION_SMARTHOME_DELETE_ROOM, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_RemoveRoom(sAppEid, roomId);
			}
		});
	}

	/**
	 * 修改房间名称
	 */
	public static void AppEngineRenameRoom(final String roomId, final String oldName, final String newName) {
		post(AssistantServiceAction.ACTION_SMARTHOME_MODIFY_ROOM_NAME, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_RenameRoom(sAppEid, newName, roomId, oldName);
			}
		});
	}

	/**
	 * 获取网络中还没有注册的智能设备
	 */
	public static void AppEngineGetUnregDevice() {
		post(AssistantServiceAction.ACTION_SMARTHOME_GET_UNREG_DEVICE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_GetUnregDevice(sAppEid, 0);
			}
		});
	}

	/**
	 * 把找到的智能设备注册到房间里
	 */
	public static void AppEngineAddSmartDevice(final String roomId, final SBDeviceInfo info) {
		post(AssistantServiceAction.ACTION_SMARTHOME_ADD_SMART_DEVICE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_RegisterWifi(sAppEid, 0, info.mBrandID, info.mDevName, info.mDevType,
						roomId, info.mDevID, new ArrayList<SBPlugInfo>());
			}
		});
	}

	/**
	 * 从房间里删除设备
	 */
	public static void AppEngineDeleteDevice(final String devName, final String devId) {
		post(AssistantServiceAction.ACTION_SMARTHOME_DELETE_DEVICE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_UnRegister(sAppEid, devName, devId);
			}
		});
	}

	/**
	 * 获取支持的所有设备类型
	 */
	public static void AppEngineGetDeviceList() {
		post(AssistantServiceAction.ACTION_SMARTHOME_GET_DEVICE_LIST, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_GetDeviceList(sAppEid);
			}
		});
	}

	/**
	 * 获取某种控制方式（rf、proInfrared...）支持的设备类型
	 */
	public static void AppEngineGetDeviceListByType(final String type) {
		post(AssistantServiceAction.ACTION_SMARTHOME_GET_DEVICE_LIST_BY_TYPE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_GetSpecDeviceList(sAppEid, type);
			}
		});
	}

	/**
	 * 获取该类型红外设备的品牌
	 */
	public static void AppEngineGetInfraredDevBrand(final String devType) {
		post(AssistantServiceAction.ACTION_SMARTHOME_GET_INFRARED_DEV_BRAND, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_InfraredGetBrand(sAppEid, devType);
			}
		});
	}

	/**
	 * 在房间里添加红外设备，返回请求是否发出
	 */
	public static boolean AppEngineAddInfraredDevice(final String roomId, final String brandName,
			final String devName, final String commonName, final String devType) {
		if (sAppEid == 0) {
			LogMgr.getInstance().e(LOGTAG, "AppEngineAddInfraredDevice: engine not created");
			return false;
		}
		post(AssistantServiceAction.ACTION_SMARTHOME_ADD_INFRARED_DEVICE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_RegisterInfrared(sAppEid, brandName, roomId, devName,
						commonName, devType, new ArrayList<SBChannel>());
			}
		});
		return true;
	}

	/**
	 * 在房间里添加红卫星（红外转发器），返回请求是否发出
	 */
	public static boolean AppEngineAddRedSatellite(final String roomId, final String redStlId,
			final String devName, final String commonName) {
		if (sAppEid == 0) {
			LogMgr.getInstance().e(LOGTAG, "AppEngineAddRedSatellite: engine not created");
			return false;
		}
		post(AssistantServiceAction.ACTION_SMARTHOME_ADD_RED_SATELLITE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_RegisterRedStar(sAppEid, roomId, redStlId, devName, commonName);
			}
		});
		return true;
	}

	/**
	 * 获取设备的按键学习结果
	 */
	public static void AppEngineGetDeviceStudy(final String devId) {
		post(AssistantServiceAction.ACTION_SMARTHOME_GET_DEIVCE_STUDY, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_GetProStudyResult(sAppEid, devId);
			}
		});
	}

	/**
	 * 通过控制器proSN学习设备的一个按键
	 */
	public static void AppEngineStudyResult(final String proSN, final String devId, final String devName,
			final String type, final String functionName) {
		post(AssistantServiceAction.ACTION_SMARTHOME_DEVICE_STUDY, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_ProStudy(sAppEid, functionName, devName, devId, type, proSN);
			}
		});
	}

	/**
	 * 保存学到的按键
	 */
	public static void AppEngineConfigDeviceStudy(final String proSN, final String devId,
			final ArrayList<SBProFunction> functions) {
		post(AssistantServiceAction.ACTION_SMARTHOME_CONFIG_DEVICE_STUDY, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_SetProStudyResult(sAppEid, proSN, devId, functions);
			}
		});
	}

	/* ****************************** 情景模式 ****************************** */

	/**
	 * 查询保存的情景模式
	 */
	public static void AppEngineQuerySceneMode() {
		post(AssistantServiceAction.ACTION_SMARTHOME_QUERY_SCENE_MODE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_QuerySceneMode(sAppEid);
			}
		});
	}

	/**
	 * 保存情景模式，没有情景ID时新建
	 */
	public static void AppEngineSetSceneMode(final SBSceneInfo sceneInfo) {
		post(AssistantServiceAction.ACTION_SMARTHOME_SET_SCENE_MODE, new EngineTask() {
			public long run() {
				return SmartBoxEngine.Appliance_SetSceneMode(sAppEid, sceneInfo);
			}
		});
	}
}
