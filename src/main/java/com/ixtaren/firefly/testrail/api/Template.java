/*
 * Enumerates the three template kinds with their numeric ids.
 */
package com.ixtaren.firefly.testrail.api;

public enum Template {

	TEXT(1), STEPS(2), EXPLORATORY_SESSION(3);

	private int id;

	Template(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Maps 0 or a negative id to null and a known id to its constant (2 gives STEPS). Any other
	 * id, such as 4, throws IllegalArgumentException.
	 */
	public static Template fromId(int id) {
		if (id <= 0) {
			return null;
		}

		for (Template template : Template.values()) {
			if (template.getId() == id) {
				return template;
			}
		}
		throw new IllegalArgumentException("Could not find template for id: " + id);
	}
}
