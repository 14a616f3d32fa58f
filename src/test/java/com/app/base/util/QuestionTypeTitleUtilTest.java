/*
 * formatQuTitle puts a bracketed tag before the stem for type 1, single choice, and type 2,
 * multiple choice. Type 0 leaves the stem unchanged.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestionTypeTitleUtilTest {

    @Test
    public void typeOneIsSingleChoice() {
        assertEquals("【单选题】题干", QuestionTypeTitleUtil.formatQuTitle(1, "题干"));
    }

    @Test
    public void typeTwoIsMultipleChoice() {
        assertEquals("【多选题】题干", QuestionTypeTitleUtil.formatQuTitle(2, "题干"));
    }

    @Test
    public void unknownTypeGetsNoTag() {
        assertEquals("题干", QuestionTypeTitleUtil.formatQuTitle(0, "题干"));
    }
}
