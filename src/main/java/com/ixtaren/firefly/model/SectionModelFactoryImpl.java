/*
 * Builds a chain of sections recursively from path tokens. Each remaining token becomes an
 * intermediate section, and when the tokens run out the test suite itself becomes the leaf
 * SectionModel that holds the cases.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

public class SectionModelFactoryImpl implements SectionModelFactory {
    private final CaseModelsFactory casesFactory;

    public SectionModelFactoryImpl(CaseModelsFactory casesFactory) {
        this.casesFactory = casesFactory;
    }

    @Override
    public Section createSection(SectionParent parent, TestSuite testSuite, StringTokenizer pathTokenizer, TestCase testCase) {
        // The tokenizer is shared, so each recursive call consumes one token; with remaining
        // tokens A and B, this returns A containing B, which contains the suite's SectionModel.
        if (pathTokenizer.hasMoreTokens()) {
            IntermediateSectionModel section = new IntermediateSectionModel(parent, pathTokenizer.nextToken());
            section.addSection(createSection(section, testSuite,  pathTokenizer, testCase));
            return section;
        } else {
            SectionModel model = new SectionModel(parent, testSuite);
            // A null test case means all enabled cases of the suite; otherwise the leaf holds only
            // that case, or an empty list when the factory returns null for it.
            if (testCase == null) {
                model.setCases(casesFactory.create(model, testSuite));
            } else {
                final Case<?> caseModel = casesFactory.create(model, testCase);
                // Arrays.asList gives a fixed-size list, so elements cannot be added to it later.
                model.setCases(caseModel != null ? Arrays.asList(caseModel) : new ArrayList<Case<?>>(0));
            }
            return model;
        }
    }
}
