package app.data.model;

import java.util.Date;

/**
 * A local user (the main account or a family member). userId is the local key, webId the server id;
 * memberId is blank for the main user and holds the owner's userId for a member.
 * Units: metricUnit 1 metric / 2 imperial, tempUnit 1 Celsius / 2 Fahrenheit; height cm, weight kg.
 */
public class UserInfo {
    private String userId;
    private String webId;
    private String account;
    private String email;
    private String firstName;
    private String lastName;
    private String iconUrl;
    private String iconLocalUrl;
    private Date birthday;
    private boolean gender = true;
    private float height;
    private float weight;
    private int metricUnit;
    private int tempUnit;
    private int progress;
    private int exerciseType;
    private String memberId;
    private String relation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconLocalUrl() {
        return iconLocalUrl;
    }

    public void setIconLocalUrl(String iconLocalUrl) {
        this.iconLocalUrl = iconLocalUrl;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /** true = male. */
    public boolean getGender() {
        return gender;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getMetricUnit() {
        return metricUnit;
    }

    public void setMetricUnit(int metricUnit) {
        this.metricUnit = metricUnit;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFirstName() { return firstName; }
    public int getExerciseType() { return exerciseType; }
}
