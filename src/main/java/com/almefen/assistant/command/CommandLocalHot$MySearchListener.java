/*
 * Handles Baidu search callbacks for one CommandLocalHot and writes each result straight into that
 * command's package-visible fields. A geocoding result arrives in onGetAddrResult, which stores
 * the position and starts a nearby POI search. The POI result comes back to onGetPoiResult on this
 * same listener, which fills the POI lists, answers the user, builds the result widget and stops
 * the map manager. Failures go to the command's resultHandler as message 0, and the route
 * callbacks only log.
 */
package com.almefen.assistant.command;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.almefen.common.util.Logger;

import java.util.ArrayList;

public class CommandLocalHot$MySearchListener implements MKSearchListener
{
	  /**
	   * The owning command; every callback reads and changes its state, so each CommandLocalHot
	   * creates its own listener in its constructor.
	   */
	  final CommandLocalHot hot;

	  public CommandLocalHot$MySearchListener(CommandLocalHot localHot)
	  {
	    hot = localHot;
	  }

	  @Override
	  public void onGetAddrResult(MKAddrInfo paramMKAddrInfo, int paramInt)
	  {
	if (paramMKAddrInfo == null)
	{
	  // 失败
	  hot.resultHandler.sendEmptyMessage(0);
	}else{
	// 成功
	  hot.currentAddress = paramMKAddrInfo.strAddr;
	  hot.location = paramMKAddrInfo.geoPt;
	  // getLatitudeE6 gives degrees times one million, so dividing gives degrees, e.g. 31123456
	  // becomes 31.123456.
	  hot.latitude = (hot.location.getLatitudeE6() / 1000000.0D);
	  hot.longitude = (hot.location.getLongitudeE6() / 1000000.0D);
	  // Starts the second request from the geocoded point, using the keyword and radius set by the
	  // constructor; its answer returns to onGetPoiResult below.
	  hot.search.poiSearchNearBy(hot.keyword, hot.location, hot.radius);
	}
	  }

	  @Override
	  public void onGetBusDetailResult(MKBusLineResult paramMKBusLineResult, int paramInt)
	  {
	  }

	  @Override
	  public void onGetDrivingRouteResult(MKDrivingRouteResult paramMKDrivingRouteResult, int paramInt)
	  {
	    Logger.log("MySearchListener", "onGetDrivingRouteResult");
	  }

	  @Override
	  public void onGetPoiDetailSearchResult(int paramInt1, int paramInt2)
	  {
	  }

	  @Override
	  public void onGetPoiResult(MKPoiResult paramMKPoiResult, int paramInt1, int paramInt2)
	  {
	    // Only the exact keyword "ATM" is changed, and only for the reply text, because the POI
	    // search has already been sent.
	    if (hot.keyword.equals("ATM"))
	      hot.keyword = "ATM机";
	    if (paramMKPoiResult != null)
	    {
	      // mRes and mList are static, so the latest result replaces any earlier one for every
	      // CommandLocalHot instance.
	      CommandLocalHot.mRes = paramMKPoiResult;
	      CommandLocalHot.mList = paramMKPoiResult.getAllPoi();
	      int i = 0;
	      // Builds four parallel lists in which index i of each describes the same POI; entries
	      // are appended, not cleared first.
	      while(i < CommandLocalHot.mList.size())
	      {
		MKPoiInfo localMKPoiInfo = (MKPoiInfo)CommandLocalHot.mList.get(i);
		hot.poiNames.add(localMKPoiInfo.name);
		hot.poiAddresses.add(localMKPoiInfo.address);
		hot.poiPhones.add(localMKPoiInfo.phoneNum);
		ArrayList localArrayList = new ArrayList();
		// Kept as raw E6 integers, unlike latitude and longitude on the command, which are
		// converted to degrees.
		localArrayList.add(Integer.valueOf(localMKPoiInfo.pt.getLatitudeE6()));
		localArrayList.add(Integer.valueOf(localMKPoiInfo.pt.getLongitudeE6()));
		hot.poiPoints.add(localArrayList);
		i += 1;
	      }
	      if (CommandLocalHot.mList.size() > 0)
	      {
		// An empty currentAddress, which is its default, drops the place prefix from the reply.
		if ((hot.currentAddress == null) || (hot.currentAddress.equals("")))
		{
		  hot.sendAnswerSession(new StringBuilder("附近找到").append(hot.poiPoints.size()).append("个").append(hot.keyword).toString());
		}else{
		  	  hot.sendAnswerSession(new StringBuilder(String.valueOf(hot.currentAddress)).append("附近找到").append(hot.poiPoints.size()).append("个").append(hot.keyword).toString());
		}
		//查询数据成功，创建查询结果数据
		hot.creatlocationWidget();
	      }else{
		// A non-null result with zero POIs takes the handler's message-0 path rather than the
		// not-found reply.
		hot.resultHandler.sendEmptyMessage(0);
	      }
	    }else{
	      hot.sendAnswerSession(new StringBuilder("没有帮您找到").append(hot.keyword).append(",请稍后再试").toString());
	    }
	    // Reached on every branch, so the map manager stops once the POI search has finished,
	    // whether or not it succeeded.
	    hot.mapManager.stop();
	  }

	  @Override
	  public void onGetRGCShareUrlResult(String paramString, int paramInt)
	  {
	  }

	  @Override
	  public void onGetSuggestionResult(MKSuggestionResult paramMKSuggestionResult, int paramInt)
	  {
	  }

	  @Override
	  public void onGetTransitRouteResult(MKTransitRouteResult paramMKTransitRouteResult, int paramInt)
	  {
	    Logger.log("MySearchListener", "onGetTransitRouteResult");
	  }

	  @Override
	  public void onGetWalkingRouteResult(MKWalkingRouteResult paramMKWalkingRouteResult, int paramInt)
	  {
	    Logger.log("MySearchListener", "onGetWalkingRouteResult");
	  }
	}
