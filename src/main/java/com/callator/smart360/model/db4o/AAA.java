/*
 * Holds a single mutable name string, set by the constructor.
 */
package com.callator.smart360.model.db4o;

class AAA {
		public String name = "";

		public AAA(String n) {
			this.name = n;
		}
}
