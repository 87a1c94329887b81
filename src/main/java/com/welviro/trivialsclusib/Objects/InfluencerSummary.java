/*
 * Mutable holder for an account's aggregate counts (likes, followers, media, comments) and whether
 * the account is being followed. It exposes only plain getter and setter pairs. No value is
 * derived from another and nothing is validated, so each field stays 0 or false until its setter
 * is called.
 */
package com.welviro.trivialsclusib.Objects;

public class InfluencerSummary {

    private int total_like_count;
    private int follower_count;
    private boolean following;
    private int media_count;
    private int total_comment_count;

    public int getTotal_like_count() {
        return total_like_count;
    }

    public void setTotal_like_count(int total_like_count) {
        this.total_like_count = total_like_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getMedia_count() {
        return media_count;
    }

    public void setMedia_count(int media_count) {
        this.media_count = media_count;
    }

    public int getTotal_comment_count() {
        return total_comment_count;
    }

    public void setTotal_comment_count(int total_comment_count) {
        this.total_comment_count = total_comment_count;
    }
}
