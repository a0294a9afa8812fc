/*
 * Declares an empty public class with no fields or methods.
 */
package com.callator.smart360;

public class ReadMe {

}
