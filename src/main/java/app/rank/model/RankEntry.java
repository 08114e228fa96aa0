/*
 * Mutable data holder for one leaderboard row, read by RankAdapter for display and updated in
 * place when a like is given.
 */
package app.rank.model;

public class RankEntry {
    public int rank;
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String score;
    /**
     * Defaults to an empty string, not null. RankAdapter compares it with the signed-in account so
     * that the user's own row is not highlighted.
     */
    public String remark = "";
    public int likeCount;
    public boolean liked;

    public String getRemark() {
        return remark;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public String getUserId(){
        return userId;
    }

    public String getScore() {
        return score;
    }

    /**
     * RankAdapter's like button sets this to true and raises the like count by one.
     */
    public boolean isLiked() {
        return liked;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
