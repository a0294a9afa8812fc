package com.callator.base.umeng;

import java.util.Map;

/**
 * 观察者 UmengConfigurationContainer对象类 <br/>
 *
 */
public interface IUmengConfigurationContainer {

	/**
	 * 取Umeng配置列表 <br/>
	 * @return Map<String,String> 返回配置对象Map <br/>
	 */
	public Map<String, String> getConfiguration();
	
}
