package com.welviro.trivialsclusib.Objects;

import java.util.List;

/**
 * One trivial and its possible answers, filled by Gson.
 */
public class Question {
    private int id;
    private String question;
    private List<TrivialAnswer.Answer> answers;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<TrivialAnswer.Answer> getAnswers() {
        return answers;
    }
}
