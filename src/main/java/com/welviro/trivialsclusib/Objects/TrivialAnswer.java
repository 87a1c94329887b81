/*
 * Read-only result of answering a trivial: an int detail plus a nested Answer carrying the answer
 * text, its id and the id of its trivial. No setters exist in either class.
 */
package com.welviro.trivialsclusib.Objects;

public class TrivialAnswer {
    private Answer answer;
    int detail;

    public int getDetail() {
    return detail;
}

    public Answer getAnswer() {
        return answer;
    }

    public class Answer {
        String answer;
        int id;
        int trivial;

        public int getId() {
            return id;
        }

        public int getTrivial() {
            return trivial;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
