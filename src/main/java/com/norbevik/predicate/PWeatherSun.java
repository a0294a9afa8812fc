package com.norbevik.predicate;

public class PWeatherSun extends AbstractPredicate{

	public PWeatherSun(Object object) {
		super(object);
	}

	/**
	 * Always false, whatever object was passed to the constructor.
	 */
	@Override
	public boolean isTrue() {
		
		return false;
	}
	
	
}
