/*
 * Builds a coupon search address from a spoken place and keyword and opens it in a widget, then
 * opens a fixed ad page about a second later. The constructor does the real work. It reads the
 * stored coordinates and chooses between a category search (1) and a nearby search (2). It maps
 * the city text to an ID through the parallel city and ID arrays. It also replaces the keyword
 * when argument 0 contains a known category. execute only assembles the address with
 * getDefCouponUrl and opens it, or answers that nothing was found when no city matched.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArguments;
import com.callator.base.common.utl.BaseContext;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandCoupon extends AbstractVoiceCommand {
	/**
	 * 城市信息 - 字符串
	 */
	public static final String GKEY_MAP_LOACTION_INFO_CITY = "GKEY_MAP_LOACTION_INFO_CITY";
	/**
	 * 当前位置 - 纬度
	 */
	public static final String GKEY_MAP_LOACTION_INFO_LATITUDE = "GKEY_MAP_LOACTION_INFO_LATITUDE";
	/**
	 * 当前位置 - 经度
	 */
	public static final String GKEY_MAP_LOACTION_INFO_LONGITUDE = "GKEY_MAP_LOACTION_INFO_LONGITUDE";
	
	/**
	 * Selects the template in getDefCouponUrl: 1 is the category search and 2 is the nearby
	 * search; any other value yields an empty string.
	 */
	private int MSG_COUPON_WHICH_URL = 1;
	
	private BaseContext mBaseContext;
	private String mCouponAddress = "";
	private String mCouponName = "";
	/**
	 * Keeps argument 0 as spoken, because mCouponAddress is later overwritten with a city ID; the
	 * category scan below runs on this copy.
	 */
	private String keyOrAdder;
	/**
	 * 当前位置(经纬度)
	 */
	private String latitude;
	private String longitude;

	public final String CouponMapIdUrl = "http://wap.ddmap.com/search_coupon_by_category/?platformType=22&mapid=";
	public final String CouponMapIdUrl2 = "http://wap.ddmap.com/search_coupon_by_near/?&platformType=22&mapid=";
	public final String CouponKeyUrl = "&keyname=";
	public final String CouponKeyLatitudeUrl = "&y=";
	public final String CouponKeylongitudeUrl = "&x=";
	public final String CouponKeyDistanceUrl = "&scopeselect=3000";
	
	public final String[] GKEY_STR_COUPON_KEY_ARRARY = { "美食", "川菜", "火锅", "自助餐", "海鲜", "烧烤", "粤菜", "日韩料理", "西餐",
		"小吃", "快餐", "面包甜点", "奶茶饮品", "东北菜", "江浙菜", "上海菜", "贵州菜", "新疆/清真", "台湾菜", "东南亚", "茶餐厅", "咖啡馆", "休闲娱乐", "足疗按摩",
		"洗浴桑拿", "KTV", "电影院", "桌面游戏", "台球", "酒店度假", "运动健身", "酒吧", "茶馆", "丽人", "美发", "美甲美睫", "美容SPA", "瘦身纤体", "瑜伽",
		"舞蹈", "商场购物", "商场", "特卖", "连锁", "服饰", "鞋包", "配饰", "礼品", "化妆品", "数码通信", "家电家具", "食品", "生活服务", "母婴", "家居装潢",
		"医疗保障", "培训机构", "宠物", "结婚", "婚纱摄影", "个人写真", "婚庆公司", "结婚商品", "麦当劳", "优惠券", "优惠劵", "肯德基", "KFC" };
	public final String[] GKEY_STR_COUPON_ADDRESSID = { "21", "10", "23", "28", "731", "431", "411", "591", "20", "571",
			"451", "551", "898", "531", "931", "25", "574", "791", "532", "755", "512", "24", "311", "22", "351", "27",
			"510", "29", "592", "756", "371", "871", "535", "519", "851", "771", "514", "577" };
	public final String[] GKEY_STR_COUPON_ADDRESS = { "上海", "北京", "重庆", "成都", "长沙", "长春", "大连", "福州", "广州", "杭州",
			"哈尔滨", "合肥", "海口", "济南", "兰州", "南京", "宁波", "南昌", "青岛", "深圳", "苏州", "沈阳", "石家庄", "天津", "太原", "武汉", "无锡", "西安",
			"厦门", "珠海", "郑州", "昆明", "烟台", "常州", "贵阳", "南宁", "扬州", "温州" };

	public CommandCoupon(Context mContext, CommandArguments args) {
		super(mContext, args, "CommandCoupon");
		this.mContext = mContext;
		mBaseContext = new BaseContext(mContext);
		// Fixed coordinates are used when no location has been stored globally.
		latitude = mBaseContext.getGlobalString(GKEY_MAP_LOACTION_INFO_LATITUDE, "31.2397");
		longitude = mBaseContext.getGlobalString(GKEY_MAP_LOACTION_INFO_LONGITUDE, "121.64533");
		mCouponAddress = args.getArgument(0);
		mCouponName = args.getArgument(1);
		keyOrAdder = mCouponAddress;
			// 优惠券有两种查找，一种是该位置的，一种是附近
			if (mCouponAddress == null || "".equals(mCouponAddress)) {
				// 说明附近的
				mCouponAddress = mBaseContext.getPrefString(GKEY_MAP_LOACTION_INFO_CITY, "上海");
				MSG_COUPON_WHICH_URL = 2;
				// With no spoken place, the nearby search is kept only when the text contains one
				// of these four words; otherwise the category search is used.
				if(args.text.contains("附近") || args.text.contains("周边") || args.text.contains("周围") || args.text.contains("这边"))  {
					MSG_COUPON_WHICH_URL = 2;
				}else{
					MSG_COUPON_WHICH_URL = 1;
				}
			}
			// Replaces the place text with the matching city ID, or with null when no listed city
			// name appears in it; execute treats null as nothing found.
			mCouponAddress = formatAddress(mCouponAddress);
			
			// 判断关键是当前信息还是地址信息
			if(keyOrAdder!=null){
			// 再判断当前的
			for (int i = 0; i < GKEY_STR_COUPON_KEY_ARRARY.length; i++) {
				String key = GKEY_STR_COUPON_KEY_ARRARY[i];
				if (keyOrAdder.contains(key)) {
					mCouponName = key;
					MSG_COUPON_WHICH_URL = 1;
					// Setting i to the array length ends the loop after this pass, so the first
					// category in array order that argument 0 contains wins.
					i = GKEY_STR_COUPON_KEY_ARRARY.length;
					if(args.text.contains("附近") || args.text.contains("周边") || args.text.contains("周围") || args.text.contains("这边"))  {
						MSG_COUPON_WHICH_URL = 2;
					}
					// A matched category means argument 0 was a keyword, not a place, so the city
					// comes from the stored preference instead. Its default differs from the one
					// in the empty-place branch, and it is mapped to an ID again.
					mCouponAddress = mBaseContext.getPrefString(GKEY_MAP_LOACTION_INFO_CITY, "合肥");
					mCouponAddress = formatAddress(mCouponAddress);
				} 
			}}

	}

	@Override
	public IVoiceCommand execute() {
		// mCouponAddress holds the city ID at this point, so null means no listed city matched
		// either the spoken place or the stored city.
		if (mCouponAddress == null) {
			sendAnswerSession("主人不好意思，没有帮您找到优惠券");
		} else {
			startWidgtInfo("优惠券", getDefCouponUrl(MSG_COUPON_WHICH_URL, mCouponAddress,
					mCouponName, latitude, longitude));
			// The new Handler posts to the current thread's Looper, so the ad widget opens about
			// one second after the coupon widget.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startWidgtInfo("优信", Constants.DEFAULT_AD_URL);
				}
			}, 1000);
		}
		return null;
	}

	/**
	 * 查询地址标识
	 */
	public String formatAddress(String count) {
		// 判断count
		int i = 0;
		String mapCounterId = null;
		// The loop checks every city and does not stop at a match, so text naming two listed
		// cities returns the ID of the one later in the array.
		for (i = 0; i < GKEY_STR_COUPON_ADDRESS.length; i++) {
			String addr = GKEY_STR_COUPON_ADDRESS[i];
			if (count.contains(addr)) {
				mapCounterId = GKEY_STR_COUPON_ADDRESSID[i];
			}
		}
		return mapCounterId;
	}

	/**
	 * 获取优惠券的搜索字符串
	 * 
	 * @param which
	 *            哪个url
	 * @param mapid
	 *            城市ID
	 * @param keyname
	 *            类型名字
	 * @param y
	 *            纬度
	 * @param x
	 *            经度
	 * @return
	 */
	public String getDefCouponUrl(int which, String mapid, String keyname, String y, String x) {
		String mCouponkBackCowerUrl = "";
		// Both templates get the same query tail (city ID, keyword, latitude as y, longitude as x,
		// fixed scope); only the base path differs.
		if (which == 1) {
			mCouponkBackCowerUrl = CouponMapIdUrl + mapid + CouponKeyUrl + keyname + CouponKeyLatitudeUrl + y
					+ CouponKeylongitudeUrl + x + CouponKeyDistanceUrl;
		} else if (which == 2) {
			mCouponkBackCowerUrl = CouponMapIdUrl2 + mapid + CouponKeyUrl + keyname + CouponKeyLatitudeUrl + y
					+ CouponKeylongitudeUrl + x + CouponKeyDistanceUrl;
		}
		return mCouponkBackCowerUrl;
	}

}
