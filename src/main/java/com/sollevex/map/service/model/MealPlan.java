package com.sollevex.map.service.model;

import java.io.Serializable;

/**
 * The breakfast of a room.
 */
public class MealPlan implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
