package com.miletra.rnfelevate.interfaces;

import com.miletra.rnfelevate.model.QuestionDB;

/**
 * Used to send question data
 */

public interface IQuestionData
{
    /**
     * Delivers one question record per call, not a list.
     */
    void setQuestionData(QuestionDB question_data);
}
