package app.theme;

import com.dorlebex.cubitt.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Colour keys of a skin package. A package names the color resources it replaces by their resource
 * names, so each color name maps to itself.
 */
public class ThemeColorMap {

    public HashMap<String, String> buildColors() {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : R.color.class.getFields()) {
            map.put(field.getName(), field.getName());
        }
        return map;
    }
}
