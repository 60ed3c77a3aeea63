package com.ixtaren.firefly.testrail.api;

import java.util.List;

/**
 * Body of add_results_for_cases: {"results": [...]}. The answer, a plain array, is read back by
 * ResultsDeserializer.
 */
public class Results {

	private final List<ResultBean> results;

	public Results(List<ResultBean> results) {
		this.results = results;
	}

	public List<ResultBean> getResults() {
		return results;
	}
}
