/*
 * Receives the map search callbacks for a CommandLocationHot and drives its nearby-place lookup,
 * writing results straight into that command's fields. A reverse-geocode result stores the address
 * and starts the nearby search. The place result fills the command's parallel lists, speaks a
 * summary and shows the location widget, or widens the search once on a null result, and then
 * stops the map manager. The route callbacks only log.
 */
package com.almefen.assistant.command;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.almefen.common.util.AppLog;

import java.util.ArrayList;

public class CommandLocationHot$MySearchListener implements MKSearchListener
{
  /**
   * The command whose keyword, center, radius, result lists and search object these callbacks read
   * and change.
   */
  final CommandLocationHot command;

  public CommandLocationHot$MySearchListener(CommandLocationHot command)
  {
    this.command = command;
  }

  @Override
  public void onGetAddrResult(MKAddrInfo res, int error)
  {
    AppLog.debug("MySearchListener", "onGetAddrResult");
    // Only a non-null result starts the nearby search, so a null reverse-geocode result triggers
    // no further step from here.
    if (res != null)
    {
      this.command.address = res.strAddr;
      this.command.search.poiSearchNearBy(this.command.keyword, this.command.center, this.command.radius);
    }
  }

  @Override
  public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError)
  {
    AppLog.debug("MySearchListener", "onGetDrivingRouteResult");
  }

  @Override
  public void onGetPoiResult(MKPoiResult res, int arg1, int error)
  {
    AppLog.debug("MySearchListener", "onGetPoiResult");
    // The rewrite happens before the null check, so a widened retry below also searches with the
    // rewritten keyword.
    if (this.command.keyword.equals("ATM"))
      this.command.keyword = "ATM机";
    if (res != null)
    {
      // Each place adds one entry at the same index to names, addresses, phoneNums and latLngs;
      // the coordinate entry is a two-element list of latitude then longitude in millionths of a
      // degree.
      CommandLocationHot.mList = res.getAllPoi();
      for (int i = 0; i < CommandLocationHot.mList.size(); i++)
      {
        MKPoiInfo info = (MKPoiInfo)CommandLocationHot.mList.get(i);
        this.command.names.add(info.name);
        this.command.addresses.add(info.address);
        this.command.phoneNums.add(info.phoneNum);
        ArrayList latlng = new ArrayList();
        latlng.add(Integer.valueOf(info.pt.getLatitudeE6()));
        latlng.add(Integer.valueOf(info.pt.getLongitudeE6()));
        this.command.latLngs.add(latlng);
      }
      if (CommandLocationHot.mList.size() > 0)
      {
        String answer = "您当前的位置在" + this.command.address + "，附近共找到" + this.command.latLngs.size() + "个" + this.command.keyword;
        this.command.sendAnswerSession(answer);
        this.command.creatlocationWidget();
      }
      else
      {
        String answer = "在您的附近没有找到" + this.command.keyword;
        this.command.sendAnswerSession(answer);
      }
    }
    else if (this.command.radius < 5000)
    {
      this.command.radius = 5000;
      this.command.search.poiSearchNearBy(this.command.keyword, this.command.center, this.command.radius);
      return;
    }
    else
    {
      String answer = "不好意思，没有帮您找到" + this.command.keyword;
      this.command.sendAnswerSession(answer);
    }
    // Reached on every path that ends the lookup, but not after the retry above.
    this.command.mapManager.stop();
  }

  @Override
  public void onGetTransitRouteResult(MKTransitRouteResult res, int error)
  {
    AppLog.debug("MySearchListener", "onGetTransitRouteResult");
  }

  @Override
  public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error)
  {
    AppLog.debug("MySearchListener", "onGetWalkingRouteResult");
  }
}
