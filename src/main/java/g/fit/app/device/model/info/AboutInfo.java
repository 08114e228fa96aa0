package g.fit.app.device.model.info;

/**
 * Content of the ABOUT app module (JSON from the module data): the support e-mail shown on the
 * about screen.
 */
public class AboutInfo {
    public String email;

    public String getEmail() {
        return email;
    }
}
