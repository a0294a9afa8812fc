/*
 * Holds a private category count and ServiceType list, with no accessors.
 */
package com.callator.smart360.model.service;

import java.util.ArrayList;

public class SrvCategoryPkg {
	private int nCategoryCnt;
	private ArrayList<ServiceType> srvCategoryList;
}
