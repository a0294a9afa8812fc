/*
 * Declares an empty class with no fields or methods in the database package.
 */
package com.callator.base.db;

public class DBUtil {

}
