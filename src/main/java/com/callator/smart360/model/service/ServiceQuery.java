/*
 * A singleton that runs each query for banners, categories, provider cards, cities, patterns, H5
 * marks, greetings, the welcome page and service cards on its own new thread, tagged with a
 * request id from IDGenerator. The caller's callback is stored under that id in a shared map that
 * is filled on the calling thread and read on the main thread. Several queries first post locally
 * cached data through notifyUpLayer, which keeps the callback. They then ask the network for
 * changes since the cached version and post a last result through notifyUpLayerFinal, which
 * removes the callback. initialize must run before any query, or no callback is registered and
 * every result is dropped.
 */
package com.callator.smart360.model.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.callator.smart360.Smart360Application;
import com.callator.smart360.base.BasePreferences;
import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.db4o.PatternSerializableManager;
import com.callator.smart360.model.user.UserEntity;
import com.callator.smart360.util.IDGenerator;
import com.callator.smart360.util.LogMgr;
import com.callator.smart360.view.talk.AllInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceQuery {
	private static final String LOGTAG = "[ServiceQuery]";

	private LogMgr mLogMgr;

	/**
	 * Maps request id to the caller's callback; it is null before initialize and after
	 * uninitialize, and then add, get and remove do nothing, so results are silently discarded.
	 */
	private Map<Integer, ISrvQueryNotifyCallbk> mCallbkMap;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null, but the callback
	 * map still waits for initialize.
	 */
	private static ServiceQuery instance = new ServiceQuery();


	private ServiceQuery() {
		mLogMgr = LogMgr.getInstance();
	}

	public static ServiceQuery getInstance() {
		return instance;
	}

	/*
	 * 启动初始化
	 */
	public int initialize() {
		mLogMgr.i(LOGTAG, "==>ServiceQuery::initialize()::enter");
		// Creates the map only when absent, so a repeated initialize keeps callbacks already
		// registered.
		if (mCallbkMap == null) {
			mCallbkMap = new HashMap<Integer, ISrvQueryNotifyCallbk>();
		}
		return 0;
	}

	/*
	 * 退出清理
	 */
	public int uninitialize() {
		if (mCallbkMap != null) {
			mCallbkMap.clear();
		}
		// Dropping the map means queries started afterwards register nothing, and results already
		// posted to the main looper find no callback.
		mCallbkMap = null;
		return 0;
	}

	/*
	 * 查询首页广告
	 */
	public int queryMainAds(ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		// The id is returned to the caller for cancelRequest and is also passed to the DAO so the
		// network call can be cancelled by the same id.
		final int requestId = IDGenerator.generateId();
		// Registered before the thread starts, so even a very fast result finds its callback.
		addCallBack(requestId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					int version = 0;
					int userId = UserEntity.getInstance().getUserId();
					ServiceDatabaseDao serviceDatabaseDao = new ServiceDatabaseDao();
					ServiceBannerListPkg bannerlistfromDb = serviceDatabaseDao.getBannerListWithUser(userId);
					if (bannerlistfromDb != null) {

						try {
							// A failure reading the version is swallowed, leaving version 0, which
							// the network query then receives as if there were no cache.
							version = bannerlistfromDb.getVersion();
						}catch(Exception e) {

						}
						// Interim notice that keeps the callback, so the network result can still
						// arrive afterwards as the final notice.
						notifyUpLayer(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_BANNER_RESULT, bannerlistfromDb);
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryMainAds():: get history::" + (new Gson()).toJson(bannerlistfromDb));
					} else {
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryMainAds():: get history::no history");
					}

					ServiceDao serviceDao = new ServiceDao();
					// Sending the cached version lets the server answer isParse 0 when nothing
					// changed; for example cached version 5 against server version 5 gives a final
					// result of null.
					ServiceBannerListPkg bannerlist = serviceDao.queryBanner(userId, null, version, requestId);
					mLogMgr.i(LOGTAG, "==>ServiceQuery::queryMainAds():: get from net::" + (new Gson()).toJson(bannerlist));
					// A null or zero isParse ends with a null parameter, so the caller keeps
					// whatever cached banners it was sent earlier.
					if (bannerlist.getIsParse() == null || bannerlist.getIsParse() == 0) {
						//no update or request failed
						notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_BANNER_RESULT, null);
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryMainAds():: from net no update");
					} else {
						notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_BANNER_RESULT, bannerlist);
						// Saving happens after the notify is posted, so the UI may receive the new
						// list before it is stored.
						serviceDatabaseDao.saveBannerList(bannerlist, userId);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The exception object itself is the callback parameter, and as a final notice
					// it removes the callback.
					notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_BANNER_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}


	/**
	 * 查询二级分类列表
	 */
	public int queryCategoryList(final ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, srvQueryNotifyCallbk);

		new Thread() {
			@Override
			public void run() {
				try {
					int version = 0;
					ServiceDatabaseDao serviceDatabaseDao = new ServiceDatabaseDao();
					// Unlike the banner cache, this cached list is not keyed by user, and the
					// network query gets no user id either.
					ServiceMainItemListPkg historyMainList = serviceDatabaseDao.getHomeItemListWithoutCondition();
					if (historyMainList != null) {
						try{
							version = historyMainList.getVersion();
						}catch(Exception e){

						}
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryCategoryList():: get history::" + (new Gson()).toJson(historyMainList));
						notifyUpLayer(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT, historyMainList);
					} else {
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryCategoryList():: get history::no history");
					}

					ServiceDao serviceDao = new ServiceDao();
					ServiceMainItemListPkg homelist = serviceDao.queryHomePage(null, version, requestId);
					mLogMgr.i(LOGTAG, "==>ServiceQuery::queryCategoryList():: get from net::" + (new Gson()).toJson(homelist));
					if (homelist.getIsParse() == null || homelist.getIsParse() == 0) {
						//no update or request failed
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryCategoryList():: from net no update");
						notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT, null);
					} else {
						notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT, homelist);
						serviceDatabaseDao.saveHomeItemList(homelist);
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_MAIN_SRV_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 查询服务提供者卡片列表
	 */
	public int queryServiceCardList(final String address,final int serviceProviderId,  final ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {

		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					int version = 0;
					ServiceProviderCardListPkg historycardlistpkg = new ServiceDatabaseDao().getServiceDetailListWithAddressAndServiceProvider(address,serviceProviderId);

					if (historycardlistpkg != null) {
						try{
							version = historycardlistpkg.getVersion();
						}catch(Exception e){

						}
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardList():: get history::" + (new Gson()).toJson(historycardlistpkg));
						// Cached cards use type 50, distinct from the final type 5, so the caller
						// can tell the interim history from the final answer.
						notifyUpLayer(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_PROVIDER_CARD_HISTORY_RESULT, historycardlistpkg);
					} else {
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardList():: get history::no history");
					}

					ServiceDao serviceDao = new ServiceDao();
					int isData = 0;
					// isData tells the server that local data exists; a cached version 3 sends
					// version 3 and isData 1, while no cache sends 0 and 0.
					if(version > 0){
						isData = 1;
					}
					ServiceProviderCardListPkg cardlist = serviceDao.queryProviderCard(address, serviceProviderId, version, isData ,requestId);
					mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardList():: get from net::" + (new Gson()).toJson(cardlist));
					if (cardlist.getIsParse() == null || cardlist.getIsParse() == 0) {
						mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardList():: from net no update");
						// Unlike the other queries, the no-update path posts a non-null package:
						// the cached one when present, otherwise the network package as received.
						if(historycardlistpkg == null){
							notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_PROVIDER_CARD_RESULT, cardlist);
						}else{
							notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_PROVIDER_CARD_RESULT, historycardlistpkg);
						}
					} else {
						notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_PROVIDER_CARD_RESULT, cardlist);
						// Stored under the same address and provider id pair it was read with, so
						// the next call finds it as history.
						new ServiceDatabaseDao().saveServiceDetailList(cardlist, address, serviceProviderId);
					}

				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_PROVIDER_CARD_EXCEPTION, e);
				}
			}
		}.start();

		return requestId;
	}

	//获得城市列表信息
	public int queryCityList(final ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, srvQueryNotifyCallbk);

		new Thread() {
			@Override
			public void run() {
				try {
					//所有城市，历史城市，热门城市
					ArrayList<City>[] citiesArr = new ArrayList[3];
					ArrayList<City> cities = null;
					//查询所有城市。本地sqlite
					boolean isAllCitiesHistoryExit = false;
					ServiceDatabaseDao serviceDatabaseDao = new ServiceDatabaseDao();
					// The network is only consulted when this returns null; a non-null list, even
					// an empty one, counts as existing data.
					cities = serviceDatabaseDao.getAllCities();
					
					if (cities != null) {
						isAllCitiesHistoryExit = true;
					}

					//所有城市记录不存在
					if (!isAllCitiesHistoryExit) {
						ServiceDao serviceDao = new ServiceDao();
						//网络请求
						cities = serviceDao.findCity(requestId);
						//保存所有城市到本地
						serviceDatabaseDao.saveAllCity(cities);
					}

					// cities may still be null here if the network fetch returned nothing, which
					// falls to the empty-list branch below.
					if (cities != null) {
						citiesArr[0] = cities;
						// Only the first character of each spelling is compared, case-sensitively;
						// ties return 0 and Collections.sort is stable, so cities sharing a letter
						// keep their loaded order. A null or empty spelling throws here and ends
						// in the exception callback.
						Collections.sort(cities, new Comparator<City>() {

							@Override
							public int compare(City lhs, City rhs) {
								String lhsText = lhs.getCitySpelling().substring(0,1);
								String rhsText = rhs.getCitySpelling().substring(0,1);
								int v = lhsText.compareTo(rhsText);
								if(v == 0){
									v = lhsText.compareTo(rhsText);
								}
								return v;
							}
						});
						
						//热门城市
						citiesArr[2] = new ArrayList<City>();
						//处理A,B的索引
						for (int i = 0; i < cities.size(); i++) {
						    City city = cities.get(i);
                            if("1".equals(city.getIdentify())){
                            	citiesArr[2].add(city);
                            }
                            String currentStr = getAlpha(cities.get(i).getCitySpelling());  //当前
                            // The blank string used for the first city never equals a getAlpha
                            // result, so the first city is always marked as the start of a group.
                            String previewStr = (i - 1) >= 0 ? getAlpha(cities.get(i - 1).getCitySpelling()) : " "; //上一个
                            String nextStr = null;
                            try {
                            	// For the last city get(i + 1) throws, the exception is swallowed
                            	// and nextStr stays null, so the last city is always marked as the
                            	// end of its group.
                            	nextStr = getAlpha(cities.get(i + 1).getCitySpelling());
							} catch (Exception e) {
							} //下一个
                            city.setIndex(currentStr);
                            // Example: spellings Anhui, Aomen, Beijing give Anhui isIndex 1, Aomen
                            // isIndexlast 1, and Beijing both flags, being alone under B.
                            if (nextStr == null || !nextStr.equals(currentStr)) {            // 这个索引字母下最后一条数据
                                city.setIsIndexlast(1);
                            }
                            if (!previewStr.equals(currentStr)) {          // 这个索引字母下第一条数据
                                city.setIsIndex(1);
                            } 
						}
					} else {
						// Empty lists rather than nulls, so index 0 and 2 are always non-null in
						// the success result.
						citiesArr[0] = new ArrayList<City>();
						citiesArr[2] = new ArrayList<City>();
					}


					// History cities always come from the local database, whether or not the full
					// list came from the network.
					citiesArr[1] = serviceDatabaseDao.getHistoryCities();
					notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_ALL_CITY_SUCCESS, citiesArr);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(requestId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_ALL_CITY_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}


	/*
	 * 查询模式列表
	 */
	public int queryPatternList(ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		LogMgr.getInstance().i(LOGTAG, "queryPatternList.");
		final int reqId = IDGenerator.generateId();
		addCallBack(reqId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				PatternSerializableManager manager = new PatternSerializableManager(Smart360Application.instance);
				try {
					ServiceDao serviceDao = new ServiceDao();
					ArrayList<Pattern> containers = serviceDao.queryPatternList();
					// A non-empty list is persisted and loaded into the in-memory pool; a null or
					// empty one falls back to stored patterns in memory, yet the callback still
					// gets the exception type with that list.
					if (containers != null && containers.size()!=0) {
						manager.storePatterns(containers);
						//将所有模式信息填充到内存池中
						AllInformation.getInstance().storePatterns(containers);
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_ALL_PATTERN_SUCCESS, containers);
						LogMgr.getInstance().i(LOGTAG, "queryPatternListSucceed.");
					} else {
						AllInformation.getInstance().storePatterns(manager.queryPatterns());
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_ALL_PATTERN_EXCEPTION, containers);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogMgr.getInstance().i(LOGTAG, "queryPatternListFailed.");
					notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_ALL_PATTERN_EXCEPTION, e);
				}
			}
		}.start();
		return reqId;
	}

	/*
	 * 查询单个模式
	 */
	public int queryPattern(final String cardId, final int version, ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		LogMgr.getInstance().i(LOGTAG, "queryPattern.");
		final int reqId = IDGenerator.generateId();
		addCallBack(reqId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				Pattern rest = null;
				try {
					ServiceDao serviceDao = new ServiceDao();
					// The caller's version is forwarded as given; the local store is only touched
					// after a non-null result.
					rest = serviceDao.queryPattern(cardId, version);
					// A null result posts the exception type with null as the final notice.
					if (rest != null) {
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_SINGLE_PATTERN_SUCCESS, rest);
						LogMgr.getInstance().i(LOGTAG, "queryPatternSucceed.");
					} else {
						LogMgr.getInstance().i(LOGTAG, "queryPatternFailed.");
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_SINGLE_PATTERN_EXCEPTION, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogMgr.getInstance().i(LOGTAG, "queryPatternFailed.");
					notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_GET_SINGLE_PATTERN_EXCEPTION, e);
				}
				// Runs after the final notice is posted, outside the first try, so the merge
				// happens even though the caller has already been told of success.
				if (rest != null) {	//查询到最新的模式
					PatternSerializableManager manager = new PatternSerializableManager(Smart360Application.instance);
					try {
						ArrayList<Pattern> patterns = manager.queryPatterns();
						Iterator<Pattern> it = patterns.iterator();
						// Stored patterns with the same card id and a lower version are removed;
						// for example stored v2 and fetched v3 leaves only v3. An entry with an
						// equal or higher version is kept, and the fetched pattern is appended
						// regardless.
						while (it.hasNext()) {
							Pattern p = it.next();
							if (p.getCardId().equals(rest.getCardId())) {
								if (p.getVersion() < rest.getVersion()) {
									it.remove();
								}
							}
						}
						//loading all patterns
						patterns.add(rest);
						// The whole merged list is written back and also replaces the in-memory
						// pool.
						manager.storePatterns(patterns);
						//将所有模式信息填充到内存池中
						AllInformation.getInstance().storePatterns(patterns);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		return reqId;
	}

	/**
	 * 根据mark获取h5url
	 */
	public int queryH5MarkByMark(final String mark, ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		LogMgr.getInstance().i(LOGTAG, "queryH5MarkByMark.");
		final int reqId = IDGenerator.generateId();
		addCallBack(reqId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					ServiceDao serviceDao = new ServiceDao();
					H5MarkPkg h5Mark = serviceDao.queryH5MarkByMark(mark);
					// Posted as a result whether h5Mark is null or not; only a thrown exception
					// selects the exception type.
					notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_H5_MARK_RESULT, h5Mark);
					LogMgr.getInstance().i(LOGTAG, "queryH5MarkByMarkSucceed.");
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_H5_MARK_EXCEPTION, e);
					LogMgr.getInstance().i(LOGTAG, "queryH5MarkByMarkFailed.");
				}
			}
		}.start();
		return reqId;
	}

	/*
	 * 查询问候语
	 */
	public int queryGreeting(ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		LogMgr.getInstance().i(LOGTAG, "queryGreeting.");
		final int reqId = IDGenerator.generateId();
		addCallBack(reqId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					GreetingPkgSerializableManager greetingManager = new GreetingPkgSerializableManager();
					// The stored greeting supplies the version sent to the server, or 0 when none
					// is stored.
					GreetingPkg legacy = greetingManager.queryGreetingPkg();
					int version = 0;
					if (legacy != null) {
						version = legacy.getVersion();
					}
					ServiceDao serviceDao = new ServiceDao();
					GreetingPkg greeting = serviceDao.queryGreeting(version);
					// isParse 0 means no update and 1 means the greeting is stored and delivered.
					// A null greeting or any other value posts the exception type with null, yet
					// success is still logged.
					if (greeting != null && greeting.getIsParse() == 0) {
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_GREETING_NO_UPDATE, greeting);
					} else if (greeting != null && greeting.getIsParse() == 1) {
						// Stored before notifying, so a caller reacting to the result can already
						// read it locally.
						new GreetingPkgSerializableManager().storeGreetingPkg(greeting);
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_GREETING_RESULT, greeting);
					} else {
						notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_GREETING_EXCEPTION, null);
					}
					LogMgr.getInstance().i(LOGTAG, "queryGreetingSucceed.");
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_GREETING_EXCEPTION, e);
					LogMgr.getInstance().i(LOGTAG, "queryGreetingFailed.");
				}
			}
		}.start();
		return reqId;
	}

	/**
	 * 获取welcome--page
	 */
	public int queryWelcomePage() {
		// No callback is registered for this id, so the caller learns nothing of the outcome; the
		// result only lands in preferences and the cache directory.
		final int reqId = IDGenerator.generateId();
		new Thread() {
			@Override
			public void run() {
				try {
					BasePreferences basePreferences = new BasePreferences(Smart360Application.instance);
					// The version of the last fully downloaded page, 0 if none has been saved yet.
					int currentWelcomePageVersion = basePreferences.getPrefInteger("PRE_KEY_CURRENT_WELCOME_PAGE_VERSION", 0);
					ServiceDao serviceDao = new ServiceDao();
					WelcomePagePkg pkg = serviceDao.queryWelcomePage(currentWelcomePageVersion);
					// No update, or a null first item, ends the thread with nothing changed; an
					// empty data list throws on get(0) and is caught below.
					if (pkg.getIsParse() == 0 || pkg.getData().get(0) == null) {
						return;
					}
					String imageUrl = ((WelcomePagePkg.Data) pkg.getData().get(0)).getImgUrl();
					String contentUrl = ((WelcomePagePkg.Data) pkg.getData().get(0)).getContentUrl();
					String title = ((WelcomePagePkg.Data) pkg.getData().get(0)).getTitle();
					if (!TextUtils.isEmpty(imageUrl)) {

						// One file per version in the app cache directory, for example
						// welcome_page_7.png for version 7; an old copy with that name is deleted
						// before rewriting.
						File file = new File(Smart360Application.instance.getCacheDir(), "welcome_page_" + pkg.getVersion() + ".png");
						if (file.exists()) {
							file.delete();
						}

						URL imgUrl = new URL(imageUrl);
						URLConnection urlConnection = imgUrl.openConnection();
						InputStream is = urlConnection.getInputStream();
						try {
							OutputStream os = new FileOutputStream(file);
							try {
								// Copies in 1024-byte chunks until read returns -1 at end of
								// stream.
								byte[] bs = new byte[1024];
								int len;
								while ((len = is.read(bs)) != -1) {
									os.write(bs, 0, len);
								}
							} finally {
								os.close();
							}
						} finally {
							is.close();
						}
					} else {
						// An empty image URL leaves the saved version unchanged, so the next call
						// asks the server again with the old version.
						return;
					}
					// 下载完成之后保存地址
					basePreferences.setPrefInteger("PRE_KEY_CURRENT_WELCOME_PAGE_VERSION", pkg.getVersion());
					if (TextUtils.isEmpty(contentUrl)) {
						// Empty strings overwrite the previous page's values so a stale link or
						// title is not shown with the new image.
						basePreferences.setPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL", "");
					} else {
						basePreferences.setPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_CONTENT_URL", contentUrl);
					}
					if (TextUtils.isEmpty(title)) {
						basePreferences.setPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_TITLE", "");
					} else {
						basePreferences.setPrefString("PRE_KEY_CURRENT_WELCOME_PAGE_TITLE", title);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		return reqId;
	}
	
	/**
	 * 查询服务卡片详情
	 */
	public int queryServiceCardDetail(final String cardId, final int version, ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		final int reqId = IDGenerator.generateId();
		addCallBack(reqId, srvQueryNotifyCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					int userId = UserEntity.getInstance().getUserId();
					ServiceDao serviceDao = new ServiceDao();
					// Unlike most queries here, there is no cached copy and no interim notice;
					// only the network result is posted.
					ServiceCardPkg card = serviceDao.queryServiceCard(userId, cardId, version);
					mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardDetail():: get from net::" + (new Gson()).toJson(card));
					// isParse 0 posts the no-update type with a null parameter; any other value
					// delivers the card.
					if (card.getIsParse() == 0) {
						//no update or request failed
					    mLogMgr.i(LOGTAG, "==>ServiceQuery::queryServiceCardDetail():: from net no update");
					    notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_SERVICE_CARD_RESULT_NO_UPDATE, null);
					}  else {
					    notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_SERVICE_CARD_RESULT, card);
					}
				} catch (Exception e) {
				    e.printStackTrace();
				    notifyUpLayerFinal(reqId, ISrvQueryNotifyCallbk.CALLBACK_TYPE_QUERY_SERVICE_CARD_EXCEPTION, e);
				}
			}
		}.start();
		return reqId;
	}

	/*
	 * 取消查询请求
	 */
	public void cancelRequest(int requestId) {
		// Removing the callback first means results already queued on the main looper find
		// nothing; the DAO is then asked to stop the request with the same id.
		removeCallBack(requestId);
		new ServiceDao().cancelRequest(requestId);
	}

	/*
	 * 取消查询请求
	 */
	public void cancelRequest(ArrayList<Integer> reqIds) {
		if (reqIds != null && !reqIds.isEmpty()) {
			for (int i = 0; i < reqIds.size(); ++i) {
				int reqId = reqIds.get(i);
				removeCallBack(reqId);
			}
		}
	}

	/*
	 * 向回调表中添加回调
	 */
	private void addCallBack(int requestId, ISrvQueryNotifyCallbk srvQueryNotifyCallbk) {
		// Does nothing before initialize, so the request still runs but its results reach no one.
		if (mCallbkMap != null) {
			mCallbkMap.put(requestId, srvQueryNotifyCallbk);
		}
	}

	/*
	 * 从回调表中移除回调
	 */
	private ISrvQueryNotifyCallbk removeCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.remove(requestId);
		}
		return null;
	}

	/*
	 * 从回调表中获取指定回调
	 */
	private ISrvQueryNotifyCallbk getCallBack(int requestId) {
		if (mCallbkMap != null) {
			return mCallbkMap.get(requestId);
		}
		return null;
	}

	/*
	 * 上层数据查询结果通知
	 */
	private void notifyUpLayerFinal(final int requestId, final int type, final Object obj) {
		// Both notify methods post to the main looper from the same worker thread, so interim
		// notices always run before the final one. Removing the callback here means only the first
		// final notice for an id is delivered.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ISrvQueryNotifyCallbk callback = removeCallBack(requestId);
				if (callback != null) {
					callback.onEvent(type, obj);
				}
			}
		});
	}

	/*
	 * 上层数据查询中间结果通知，保留回调
	 */
	private void notifyUpLayer(final int requestId, final int type, final Object obj) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// get rather than remove keeps the callback registered for the final notice that
				// follows.
				ISrvQueryNotifyCallbk callback = getCallBack(requestId);
				if (callback != null) {
					callback.onEvent(type, obj);
				}
			}
		});
	}


	/**
	 * Maps a spelling to its index letter: null or blank gives "#", exactly "-" gives "&", a
	 * leading ASCII letter after trimming gives it in upper case, anything else "#"; for example "
	 * beijing" gives "B" and "1city" gives "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.equals("-")) {
			return "&";
		}

		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// Compiled on every call and matched against one character, so it accepts a single ASCII
		// letter only.
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/*
	 * 回调接口定义
	 */
	public interface ISrvQueryNotifyCallbk {

		/** 请求城市异常 */
		public static final int CALLBACK_TYPE_GET_ALL_CITY_EXCEPTION = 8;
		/** 获取城市成功 */
		public static final int CALLBACK_TYPE_GET_ALL_CITY_SUCCESS = 7;

		/** 请求已有模式异常 */
		public static final int CALLBACK_TYPE_GET_ALL_PATTERN_EXCEPTION = 102;
		/** 获取模式列表成功 */
		public static final int CALLBACK_TYPE_GET_ALL_PATTERN_SUCCESS = 101;
		/** 获取单个模式异常 */
		public static final int CALLBACK_TYPE_GET_SINGLE_PATTERN_EXCEPTION = 104;
		/** 获取单个模式成功 */
		public static final int CALLBACK_TYPE_GET_SINGLE_PATTERN_SUCCESS = 103;
		/**
		 * Banner codes; type 1 arrives as the interim cached list and again as the final network
		 * result.
		 */
		public static final int CALLBACK_TYPE_QUERY_BANNER_EXCEPTION = 2;
		public static final int CALLBACK_TYPE_QUERY_BANNER_RESULT = 1;
		
		public static final int CALLBACK_TYPE_QUERY_H5_MARK_EXCEPTION = 122;
		public static final int CALLBACK_TYPE_QUERY_H5_MARK_RESULT = 121;
		/** 查询问候语 */
		public static final int CALLBACK_TYPE_QUERY_GREETING_EXCEPTION = 124;
		/**
		 * Sent with the server's package when isParse is 0, so the caller keeps the greeting it
		 * already has.
		 */
		public static final int CALLBACK_TYPE_QUERY_GREETING_NO_UPDATE = 125;
		public static final int CALLBACK_TYPE_QUERY_GREETING_RESULT = 123;
		
		/** 服务卡片 */
        public static final int CALLBACK_TYPE_QUERY_SERVICE_CARD_EXCEPTION = 113;
		public static final int CALLBACK_TYPE_QUERY_SERVICE_CARD_RESULT = 112;
		/**
		 * Sent with a null parameter when the server reports no change to the card.
		 */
		public static final int CALLBACK_TYPE_QUERY_SERVICE_CARD_RESULT_NO_UPDATE = 111;
		

		/** 查询二级分类 */
		public static final int CALLBACK_TYPE_QUERY_MAIN_SRV_EXCEPTION = 4;
		public static final int CALLBACK_TYPE_QUERY_MAIN_SRV_RESULT = 3;
		/** 根据分类获取服务提供者列表 */
		public static final int CALLBACK_TYPE_QUERY_PROVIDER_CARD_EXCEPTION = 6;
		public static final int CALLBACK_TYPE_QUERY_PROVIDER_CARD_RESULT = 5;
		/**
		 * Used only for the interim cached card list; the final answer for the same request always
		 * uses type 5 or 6.
		 */
		public static final int CALLBACK_TYPE_QUERY_PROVIDER_CARD_HISTORY_RESULT = 50;
		/**
		 * @param type      callback type
		 * @param parameter callback params
		 */
		void onEvent(int type, Object parameter);
	}

}
