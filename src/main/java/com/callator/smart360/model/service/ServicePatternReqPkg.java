/*
 * Empty class with no fields, constructors or methods; it carries no data.
 */
package com.callator.smart360.model.service;

public class ServicePatternReqPkg {

}
