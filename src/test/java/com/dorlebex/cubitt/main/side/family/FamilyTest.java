package com.dorlebex.cubitt.main.side.family;

import static com.dorlebex.cubitt.testing.ProfilePhone.side;
import static com.dorlebex.cubitt.testing.ProfilePhone.signedIn;
import static com.dorlebex.cubitt.testing.ProfilePhone.store;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.ProfilePhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.util.PrefsUtils;
import cloudstub.CloudStub;

/** Family members from the side screen's family row: what the cloud and the DB keep, and whom the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private ActivityController<SideActivity> side;
    private UserInfo main;

    @Before
    public void setUp() {
        main = signedIn(cloud, 1621, "fa" + System.nanoTime() + "@mail.example"); // the database outlives a test
        side = side();
    }

    @After
    public void tearDown() {
        side.destroy();
        PrefsUtils.putString(side.get(), "CURRENT_MEMBER_USER_ID", "");
    }

    /** The cloud's members of the main account. */
    private Map<Integer, Integer> members() {
        Map<Integer, Integer> all = new HashMap<>(store(cloud).mainOf);
        all.values().removeIf(mainId -> mainId != 1621);
        return all;
    }

    /** The list row at position, laid out as on screen. */
    private static RecyclerView.ViewHolder row(FamilyActivity family, int position) {
        family.recyclerView.measure(0, 0);
        family.recyclerView.layout(0, 0, 1080, 1920);
        return family.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void addAndEditAMember() throws InterruptedException {
        FamilyActivity family = ProfilePhone.<FamilyActivity>tap(side.get(), R.id.side_family_icon).get();
        ActivityController<AddFamilyActivity> adding = ProfilePhone.tap(family, R.id.tv_add_member);
        AddFamilyActivity add = adding.get();
        add.findViewById(R.id.tv_save).performClick(); // nothing filled in: the leave-or-stay question
        DialogManager.getInstance().callback.onConfirm(); // stay
        DialogManager dialogs = DialogManager.getInstance();
        add.<EditText>findViewById(R.id.et_edit_text).setText("Kai");
        add.findViewById(R.id.tv_relation).performClick();
        dialogs.callback.onSingleValueChanged(3); // son
        dialogs.callback.onConfirm();
        add.findViewById(R.id.tv_birthday).performClick();
        dialogs.callback.onDateSelected(2015, 4, 2);
        add.findViewById(R.id.tv_height).performClick();
        dialogs.callback.onSingleValueChanged(100); // 40 + 100 cm
        dialogs.callback.onConfirm();
        add.findViewById(R.id.tv_weight).performClick();
        dialogs.callback.onSingleValueChanged(25); // 10 + 25 kg
        dialogs.callback.onConfirm();
        assertTrue(members().isEmpty());
        add.findViewById(R.id.tv_save).performClick();
        tapDialog(R.id.tv_right); // save and close
        assertTrue(await(add::isFinishing));
        adding.destroy();

        int id = members().keySet().iterator().next();
        CloudStub.User kai = cloud.users.get(id);
        assertEquals("Kai", kai.lastName);
        assertEquals(add.getString(R.string.setpro_son), kai.relation);
        assertEquals("1", kai.gender);
        assertEquals("140", kai.height);
        assertEquals("35", kai.weight);
        UserInfo stored = DataManager.getInstance().loadUser(kai.account);
        assertEquals(main.getUserId(), stored.getMemberId());
        assertEquals(String.valueOf(id), stored.getWebId());

        // Back on the family screen the member is listed; its edit goes to the cloud with user/set.
        family.onResume();
        assertTrue(await(() -> family.members.size() == 1));
        row(family, 0).itemView.findViewById(R.id.tv_edit).performClick();
        AddFamilyActivity edit = ProfilePhone.<AddFamilyActivity>open(family).get();
        edit.<EditText>findViewById(R.id.et_edit_text).setText("Kai Li");
        edit.findViewById(R.id.tv_save).performClick();
        tapDialog(R.id.tv_right);
        assertTrue(await(() -> "Kai Li".equals(kai.lastName)));
        assertEquals("Kai Li", DataManager.getInstance().loadUser(kai.account).getLastName());
    }

    @Test
    public void switchToAMemberAndDeleteIt() throws InterruptedException {
        CloudStub.User ida = new CloudStub.User();
        ida.id = 1622;
        ida.account = "member:1622";
        ida.lastName = "Ida";
        ida.relation = "Daughter";
        cloud.users.put(ida.id, ida);
        store(cloud).mainOf.put(ida.id, 1621);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop();

        FamilyActivity family = ProfilePhone.<FamilyActivity>tap(side.get(), R.id.side_family_icon).get();
        assertTrue(await(() -> family.members.size() == 1)); // from the cloud's list
        assertEquals("1622", DataManager.getInstance().loadUser("member:1622").getWebId());
        row(family, 0).itemView.findViewById(R.id.tv_switch).performClick();
        tapDialog(R.id.tv_cancel); // Cancel: nothing changes
        assertEquals(main.getUserId(), DataManager.getInstance().getCurrentUserId());
        row(family, 0).itemView.findViewById(R.id.tv_switch).performClick();
        assertEquals(family.getString(R.string.confirm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete)).getText().toString());
        tapDialog(R.id.tv_delete); // Confirm switches
        assertEquals("member:1622", DataManager.getInstance().getCurrentUserId());
        assertEquals("Ida(Daughter)", ((TextView) family.findViewById(R.id.tv_name)).getText().toString());
        home.restart().resume();
        assertEquals("I", ((TextView) home.get().findViewById(R.id.tv_avatar)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the home screen's animations end
        home.pause().stop().destroy();

        // Back to the main user (first in the list), then the member's row is deleted.
        row(family, 0).itemView.findViewById(R.id.tv_switch).performClick();
        tapDialog(R.id.tv_delete);
        assertEquals(main.getUserId(), DataManager.getInstance().getCurrentUserId());
        DateUtil.lastRefreshMillis = 0; // a delete within 1 s of the last tap is dropped
        row(family, 0).itemView.findViewById(R.id.layout_delete).performClick();
        assertTrue(await(() -> family.members.isEmpty()));
        assertNull(cloud.users.get(1622));
        assertNull(DataManager.getInstance().findUserByAccount("member:1622"));
    }
}
