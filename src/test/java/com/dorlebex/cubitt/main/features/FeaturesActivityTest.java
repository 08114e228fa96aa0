package com.dorlebex.cubitt.main.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.cubitt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesActivityTest {

    @Test
    public void walkthroughStepsAdvanceAndSkipClosesThemAll() {
        Features1Activity first = Robolectric.buildActivity(Features1Activity.class).setup().get();
        first.findViewById(R.id.next).performClick();
        assertEquals(Features2Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Features2Activity second = Robolectric.buildActivity(Features2Activity.class).setup().get();
        second.findViewById(R.id.backIcon).performClick();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        Features2Activity again = Robolectric.buildActivity(Features2Activity.class).setup().get();
        again.findViewById(R.id.skipText).performClick();
        // Skip on step 2 clears the whole walkthrough stack, step 1 included.
        assertTrue(again.isFinishing());
        assertTrue(first.isFinishing());
    }
}
