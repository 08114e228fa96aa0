/*
 * Per-source notification switches stored in the settings JSON, plus a master isCloseAll flag and
 * a catch-all other flag. Gson calls the no-argument constructor, so a new instance, and any flag
 * missing from stored JSON, has every source switch on while isCloseAll and other are off. Each
 * getter and setter only reads or writes its own field, and nothing here ties the flags to one
 * another.
 */
package device.settings.model;

import java.io.Serializable;

public class NotificationSwitchEntity implements Serializable{

    /**
     * The field shares its name with the getter below, which Java allows because fields and
     * methods are separate namespaces. Gson writes it under the key isCloseAll even though the
     * setter is setCloseAll. Setting it leaves each per-source flag unchanged.
     */
    public boolean isCloseAll = false;//全部关闭
    /**
     * Capitalised like UnitI in the root object. The JSON key is exactly Sms, so changing its case
     * would make previously stored values be ignored.
     */
    public boolean Sms = true; //短信
    public boolean call = true; //来电提醒
    public boolean gmail = true; //邮件
    public boolean qq = true; //QQ
    public boolean skype = true;//SKype
    public boolean twitter = true;//twitter

    /**
     * whatapp is the stored JSON key as spelled, so changing the field name alone would drop saved
     * values for it.
     */
    public boolean whatapp = true; //Whatapp
    public boolean wechat = true; //微信
    public boolean faceBook = true;
    public boolean outlook = true;
    public boolean instagram = true;
    public boolean linkedin = true;
    public boolean snapchat = true;
    public boolean pinterest = true;
    public boolean line = true;
    public boolean kakao = true;
    public boolean telegram = true;
    public boolean viber = true;
    /**
     * other is the only switch besides isCloseAll that starts false, both in new instances and in
     * JSON that lacks the key.
     */
    public boolean other = false;
    public boolean mail = true;
    public boolean facebookMessage = true;

    public boolean isCall() {
        return call;
    }

    public boolean isCloseAll() {
        return isCloseAll;
    }

    public boolean isFaceBook() {
        return faceBook;
    }

    public boolean isFacebookMessage() {
        return facebookMessage;
    }

    public boolean isGmail() {
        return gmail;
    }

    public boolean isInstagram() {
        return instagram;
    }

    public boolean isKakao() {
        return kakao;
    }

    public boolean isLine() {
        return line;
    }

    public boolean isLinkedin() {
        return linkedin;
    }

    public boolean isMail() {
        return mail;
    }

    public boolean isOther() {
        return other;
    }

    public boolean isOutlook() {
        return outlook;
    }

    public boolean isPinterest() {
        return pinterest;
    }

    public boolean isQq() {
        return qq;
    }

    public boolean isSkype() {
        return skype;
    }

    public boolean isSms() {
        return Sms;
    }

    public boolean isSnapchat() {
        return snapchat;
    }

    public boolean isTelegram() {
        return telegram;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public boolean isViber() {
        return viber;
    }

    public boolean isWechat() {
        return wechat;
    }

    public boolean isWhatapp() {
        return whatapp;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    /**
     * Writes the field isCloseAll. The field keeps its is prefix, so renaming it to match this
     * setter would change the stored key.
     */
    public void setCloseAll(boolean closeAll) {
        isCloseAll = closeAll;
    }

    public void setFaceBook(boolean faceBook) {
        this.faceBook = faceBook;
    }

    public void setFacebookMessage(boolean facebookMessage) {
        this.facebookMessage = facebookMessage;
    }

    public void setGmail(boolean gmail) {
        this.gmail = gmail;
    }

    public void setInstagram(boolean instagram) {
        this.instagram = instagram;
    }

    public void setKakao(boolean kakao) {
        this.kakao = kakao;
    }

    public void setLine(boolean line) {
        this.line = line;
    }

    public void setLinkedin(boolean linkedin) {
        this.linkedin = linkedin;
    }

    public void setMail(boolean mail) {
        this.mail = mail;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setOutlook(boolean outlook) {
        this.outlook = outlook;
    }

    public void setPinterest(boolean pinterest) {
        this.pinterest = pinterest;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public void setSkype(boolean skype) {
        this.skype = skype;
    }

    public void setSms(boolean sms) {
        Sms = sms;
    }

    public void setSnapchat(boolean snapchat) {
        this.snapchat = snapchat;
    }

    public void setTelegram(boolean telegram) {
        this.telegram = telegram;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public void setWhatapp(boolean whatapp) {
        this.whatapp = whatapp;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order except the last two, mail and the flag after it,
        // so those two values never appear in this string.
        return "NotificationSwitchEntity{" +
                "isCloseAll=" + isCloseAll +
                ", Sms=" + Sms +
                ", call=" + call +
                ", gmail=" + gmail +
                ", qq=" + qq +
                ", skype=" + skype +
                ", twitter=" + twitter +
                ", whatapp=" + whatapp +
                ", wechat=" + wechat +
                ", faceBook=" + faceBook +
                ", outlook=" + outlook +
                ", instagram=" + instagram +
                ", linkedin=" + linkedin +
                ", snapchat=" + snapchat +
                ", pinterest=" + pinterest +
                ", line=" + line +
                ", kakao=" + kakao +
                ", telegram=" + telegram +
                ", viber=" + viber +
                ", other=" + other +
                '}';
    }
}
