/*
 * Holds eight String entries nested in ProductInfo.webCfg. Gson fills the public fields by name,
 * and the accessors only read and write them.
 */
package app.net.service.model;

import java.io.Serializable;

public class WebConfig implements Serializable {
    /**
     * Every entry is null when its key is absent from the reply, so callers must check before use.
     */
    public String about;
    public String faq;
    public String blog;
    public String feedback; //问题上报
    public String question; //常见问题
    public String failed;    //连接失败
    public String privacy;   //隐私协议
    /**
     * The fields are public and the setters do no checks, so any caller may overwrite an entry
     * after parsing.
     */
    public String gameTip;   //游戏说明

    public String getAbout() {
        return about;
    }

    public String getBlog() {
        return blog;
    }

    public String getFailed() {
        return failed;
    }

    public String getFaq() {
        return faq;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getGameTip() {
        return gameTip;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQuestion() {
        return question;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setGameTip(String gameTip) {
        this.gameTip = gameTip;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
