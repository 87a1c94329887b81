/*
 * User profile holding a name, counts of right and wrong trivials, and a nested level with a
 * number and a percentage.
 */
package com.welviro.trivialsclusib.Objects;

public class User {

    private level level;
    private String user;
    private int right_trivials;
    private int wrong_trivials;

    public level getLevel() {
        return level;
    }
    /**
     * getUsername, setUsername, getName and setName all read or write the single field user, so
     * setting either name changes what both getters return.
     */
    public String getUsername() {
        return user;
    }

    public void setUsername(String username) {
        this.user = username;

    }

    public String getName() {
        return user;
    }

    public void setName(String name) {
        this.user = name;
    }


    public int getRight_trivials() {
        return right_trivials;
    }

    public void setRight_trivials(int right_trivials) {
        this.right_trivials = right_trivials;
    }

    public int getWrong_trivials() {
        return wrong_trivials;
    }

    public void setWrong_trivials(int wrong_trivials) {
        this.wrong_trivials = wrong_trivials;
    }

    /**
     * Inner class whose name is lower-case like a field, so the field level shadows it by
     * name inside User.
     */
    public class level {

        int number;
        float percentage;

        public float getPercentage() {
            return percentage;
        }

        public int getNumber() {
            return number;
        }
    }
}
