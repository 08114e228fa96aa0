package app.theme;

import com.dorlebex.cubitt.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Image keys of a skin package. A package names the drawable resources it replaces by their
 * resource names, so each drawable name maps to itself.
 */
public class ImageMap {

    public HashMap<String, String> buildImages() {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : R.drawable.class.getFields()) {
            map.put(field.getName(), field.getName());
        }
        return map;
    }
}
