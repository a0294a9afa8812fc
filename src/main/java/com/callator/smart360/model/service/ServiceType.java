/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.callator.smart360.model.service;

public class ServiceType {

}
