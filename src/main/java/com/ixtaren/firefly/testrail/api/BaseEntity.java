package com.ixtaren.firefly.testrail.api;

/**
 * Base of the beans and models that carry a TestRail id, sent as "id". Id 0 means not yet in
 * TestRail.
 */
public abstract class BaseEntity {

	private int id;

	protected BaseEntity() {
	}

	protected BaseEntity(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
