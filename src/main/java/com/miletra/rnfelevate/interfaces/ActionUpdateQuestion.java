/*
 * Callback that hands an updated ArrayList of QuestionDB questions to its implementer.
 */
package com.miletra.rnfelevate.interfaces;

import com.miletra.rnfelevate.model.QuestionDB;

import java.util.ArrayList;

public interface ActionUpdateQuestion {
    void updateQuestionList(ArrayList<QuestionDB> question_data_list);
}
