/*
 * Extends BaseResponse with a two-level list of choices: each AgeOption has a display name, an int
 * value and its own list of LearnTimeOption, each a name and a value. All types have getters only,
 * so the lists are filled from outside and returned as stored, null until then.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * Choices of the group questionnaire: the ages, and for each age the learning times.
 */
public class QuestionaryInfoResponse extends BaseResponse {
    private List<AgeOption> ageList;

    public List<AgeOption> getAgeList() {
        return ageList;
    }

    public static class AgeOption {
        private String name;
        private int value;
        private List<LearnTimeOption> learnList;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public List<LearnTimeOption> getLearnList() {
            return learnList;
        }
    }

    public static class LearnTimeOption {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
