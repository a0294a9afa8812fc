/*
 * Client for the app provider HTTP API. Each method appends an endpoint path to the inherited
 * HTTP_SERVER_HOST, wraps a request package and the expected response class in an
 * HttpPostJsonRequest, hands it to the inherited execute, and casts the result. The methods are
 * independent and keep no state of their own. Any exception from execute propagates unchanged.
 */
package com.callator.smart360.model.service;

import com.callator.smart360.base.BaseDao;
import com.callator.smart360.base.HttpPostJsonRequest;
import com.callator.smart360.model.db4o.Pattern;

import java.util.ArrayList;

public class ServiceDao extends BaseDao {

    public ServiceBannerListPkg queryBanner(int userId, String address, int version, int requestId) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/findBanner";
        // The same package type serves as the request body and as the response class; the cast
        // throws ClassCastException if execute returns anything else.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, new ServiceBannerListPkg(userId, address, version), ServiceBannerListPkg.class, requestId);
        ServiceBannerListPkg serviceListPkg = (ServiceBannerListPkg) execute(request);
        return serviceListPkg;
    }

    public ServiceMainItemListPkg queryHomePage(String address, int version, int requestId) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/queryHomePage";
        // The first constructor argument is passed as null; only address and version are supplied.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, new ServiceMainItemListPkg(null,address,version), ServiceMainItemListPkg.class, requestId);
        ServiceMainItemListPkg serviceListPkg = (ServiceMainItemListPkg) execute(request);
        return serviceListPkg;
    }

    public ServiceProviderCardListPkg queryProviderCard(String address, int serviceProviderId, int version, int isData, int requestId) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/serviceProviderCardPage";
        // userId goes in as null, and the int arguments autobox into the package's Integer fields.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, new ServiceProviderCardListPkg(null,address,serviceProviderId,version,isData), ServiceProviderCardListPkg.class, requestId);
        ServiceProviderCardListPkg serviceCardList = (ServiceProviderCardListPkg) execute(request);
        return serviceCardList;
    }

    public ArrayList<City> findCity(int requestId) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/findCity";
        // Sends no request body and, unlike the single-object calls, passes a trailing true; the
        // result is cast to a list of City. That cast is unchecked, so a wrong element type only
        // shows up when an element is read.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, null, City.class, requestId, true);
        ArrayList<City> cityList = (ArrayList<City>) execute(request);
        return cityList;
    }

    public ServiceCardPkg queryServiceCard(int userId, String cardId, int version) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/findServiceProviderCardConfigure";
        // requestId is fixed at 0 here, as in queryPatternList and queryPattern, instead of being
        // taken from the caller.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, new ServiceCardReqPkg(userId, cardId, version), ServiceCardPkg.class, 0);
        return (ServiceCardPkg) execute(request);
    }

    public ArrayList<Pattern> queryPatternList() throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/queryAllServiceProviderCard";

        HttpPostJsonRequest request = new HttpPostJsonRequest(path, null, Pattern.class, 0, true);
        ArrayList<Pattern> patternList = (ArrayList<Pattern>) execute(request);
        return patternList;
    }

    public Pattern queryPattern(String cardId, int version) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/queryServiceProviderCard";
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, new SinglePatternReqPkg(cardId, version), Pattern.class, 0);
        return (Pattern) execute(request);
    }

    public H5MarkPkg queryH5MarkByMark(String mark) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/queryH5MarkByMark";
        H5MarkPkg reqPkg = new H5MarkPkg();
        reqPkg.setMark(mark);
        // Uses the three-argument constructor with no requestId; the request package carries only
        // the mark.
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, reqPkg, H5MarkPkg.class);
        return (H5MarkPkg) execute(request);
    }

    public GreetingPkg queryGreeting(int version) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/findGreeting";
        // The response type doubles as the request, with only version set; queryWelcomePage
        // follows the same pattern.
        GreetingPkg reqPkg = new GreetingPkg();
        reqPkg.setVersion(version);
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, reqPkg, GreetingPkg.class);
        return (GreetingPkg) execute(request);
    }

    public WelcomePagePkg queryWelcomePage(int version) throws Exception {
        String path = HTTP_SERVER_HOST + "/appProvider/queryWelcomePage";
        WelcomePagePkg reqPkg = new WelcomePagePkg();
        reqPkg.setVersion(version);
        HttpPostJsonRequest request = new HttpPostJsonRequest(path, reqPkg, WelcomePagePkg.class);
        return (WelcomePagePkg) execute(request);
    }

}
