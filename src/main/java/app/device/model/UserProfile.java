package app.device.model;

/**
 * Seven values sent under command 2/54 (PacketCodec.buildProfileCommand/buildEventCommand), named
 * after the profile slots they fill; the weather push fills the same slots with today's weather.
 */
public final class UserProfile {
    public final int gender;
    public final int age;
    public final int height;
    public final int weight;
    public final int stepTarget;
    public final int unit;
    public final int wearingHand;

    public UserProfile(int gender, int age, int height, int weight, int stepTarget, int unit, int wearingHand) {
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.stepTarget = stepTarget;
        this.unit = unit;
        this.wearingHand = wearingHand;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getStepTarget() {
        return stepTarget;
    }

    public int getUnit() {
        return unit;
    }

    public int getWearingHand() {
        return wearingHand;
    }
}
