package app.theme;

import com.dorlebex.cubitt.R;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Animation ("other") keys of a skin package. A package names the drawable resources it replaces
 * by their resource names, so each drawable name maps to itself.
 */
public class AnimationMap {

    public HashMap<String, String> buildAnimations() {
        HashMap<String, String> map = new HashMap<>();
        for (Field field : R.drawable.class.getFields()) {
            map.put(field.getName(), field.getName());
        }
        return map;
    }
}
