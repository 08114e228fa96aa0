package core.kit.sdk.config.params;

/**
 * The watch chosen on the scan screen and the body data sent when binding it (height cm,
 * weight kg, birthday); kept in AppComponent.
 */
public class ConnectParams {
    private String address;
    private String name;
    private String userId;
    private float height;
    private float weight;
    private int birthDay;
    private int birthMonth;
    private int birthYear;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }
}
