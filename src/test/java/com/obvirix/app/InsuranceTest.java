package com.obvirix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.ui.activity.CarInsuranceActivity;
import com.obvirix.app.ui.activity.CarInsuranceCarOldActivity;
import com.obvirix.app.ui.activity.CarInsuranceResultActivity;
import com.obvirix.app.ui.activity.CarInsuranceTwoActivity;
import com.obvirix.app.ui.activity.CarInsuredActivity;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.InsuredCommitActivity;
import com.obvirix.app.ui.activity.InsuredDriverActivity;
import com.obvirix.app.ui.activity.InsuredDriverAddActivity;
import com.obvirix.app.ui.activity.InsuredGuaranteeActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.widget.MultiExpandableListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InsuranceTest extends AppTest {

    @Test
    public void smoke() throws Exception {
        CarInsuranceTwoActivity two = home();
        two.findViewById(R.id.car_insurance_two_layout).performClick();
        CarInsuranceActivity car = next(two, CarInsuranceActivity.class);
        car.findViewById(R.id.car_insurance_num_province_btn).performClick();
        pickInPopup("浙");
        set(car, R.id.car_insurance_num, "b12345");
        set(car, R.id.car_insurance_name, "张三");
        set(car, R.id.car_insurance_phone, "13800000000");
        car.findViewById(R.id.car_insurance_commit).performClick();
        CarInsuranceCarOldActivity old = next(car, CarInsuranceCarOldActivity.class);
        assertEquals("浙B12345", old.getIntent().getStringExtra("license"));
        assertEquals("大众", text(old.findViewById(R.id.car_insurance_car_old_edit_car)).trim());
        set(old, R.id.car_insurance_car_old_edit_car, "大众朗逸");
        old.findViewById(R.id.car_insurance_car_old_commit).performClick();
        awaitPopup();
        View content = popup().getContentView();
        content.findViewById(R.id.item_info_list_2_yep).performClick();
        CarInsuredActivity insured = next(old, CarInsuredActivity.class);
        System.out.println("EXTRA " + insured.getIntent().getStringExtra(CareBaseInfoResult.class.getName()) + " " + insured.getIntent().getStringExtra("vid"));
        View loss = row(insured, 0);
        loss.findViewById(R.id.car_insured_checkbox_layout).performClick();
        loss.findViewById(R.id.car_insured_checkbox_right_layout).performClick();
        View third = row(insured, 1);
        third.findViewById(R.id.car_insured_checkbox_layout).performClick();
        third.findViewById(R.id.car_insured_pop_layout).performClick();
        pickInPopup("50万");
        View glass = row(insured, 5);
        glass.findViewById(R.id.car_insured_checkbox_layout).performClick();
        glass.findViewById(R.id.fragment_insured_item_import_layout).performClick();
        row(insured, 10).findViewById(R.id.car_insured_checkbox_layout).performClick();
        insured.findViewById(R.id.car_insured_province_layout).performClick();
        pickInDialog("浙江");
        pickInDialog("宁波");
        insured.findViewById(R.id.car_insured_num_layout).performClick();
        pickInPopup("1次");
        insured.findViewById(R.id.car_insured_date_layout).performClick();
        pickDate(1);
        insured.findViewById(R.id.car_insurance_insured_commit).performClick();
        advance(500);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + ShadowDialog.getLatestDialog() + " " + text(insured.findViewById(R.id.car_insurance_insured_scroll)));
        InsuredDriverActivity drivers = next(insured, InsuredDriverActivity.class);
        drivers.findViewById(R.id.insured_driver_fragment_0).performClick();
        InsuredDriverAddActivity add = next(drivers, InsuredDriverAddActivity.class);
        set(add, R.id.insured_driver_add_driver_name, "李四");
        add.findViewById(R.id.insured_driver_add_checkbox_female_layout).performClick();
        set(add, R.id.insured_driver_add_license_num, "330201199001011234");
        add.findViewById(R.id.insured_driver_add_license_date).performClick();
        pickDate(-400);
        add.findViewById(R.id.insured_driver_add_commit).performClick();
        back(add, drivers);
        drivers.findViewById(R.id.insured_driver_commit).performClick();
        CarInsuranceResultActivity result = next(drivers, CarInsuranceResultActivity.class);
        System.out.println("RESULT " + text(result.findViewById(R.id.car_insurance_result_scroll)));
        MultiExpandableListView list = result.findViewById(R.id.car_insurance_result_expand_list);
        list.expandGroup(0);
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        System.out.println("CHILD " + text(child));
        child.findViewById(R.id.item_car_insurance_result_commit).performClick();
        InsuredCommitActivity commit = next(result, InsuredCommitActivity.class);
        System.out.println("COMMIT " + text(commit.findViewById(R.id.insured_commit_scroll)));
        commit.findViewById(R.id.insured_commit_commit).performClick();
        InsuredGuaranteeActivity buy = next(commit, InsuredGuaranteeActivity.class);
        set(buy, R.id.insured_guarantee_get, "张三");
        set(buy, R.id.insured_guarantee_get_phone, "13800000000");
        set(buy, R.id.insured_guarantee_get_id, "33020119900101123x");
        set(buy, R.id.insured_guarantee_get_mail, "zs@example.com");
        buy.findViewById(R.id.insured_guarantee_get_province).performClick();
        pickInDialog("浙江");
        pickInDialog("宁波");
        set(buy, R.id.insured_guarantee_get_adress, "中山路1号");
        buy.findViewById(R.id.insured_guarantee_online_layout).performClick();
        buy.findViewById(R.id.insured_guarantee_commit).performClick();
        CommonWebActivity web = next(buy, CommonWebActivity.class);
        System.out.println("WEB " + web.getIntent().getExtras() + " " + server.state.orders);
    }

    private CarInsuranceTwoActivity home() throws Exception {
        MainTabActivity main = startLoggedIn();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        advance(100);
        main.findViewById(R.id.main_insure_car).performClick();
        return next(main, CarInsuranceTwoActivity.class);
    }

    private static View row(Activity insured, int n) throws Exception {
        int id = R.id.class.getField("car_insured_checkbox_" + n + "_layout").getInt(null);
        return insured.findViewById(id);
    }

    /** Taps the item of the showing alert dialog's list. */
    private static void pickInDialog(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Picks the day that many days from today in the showing date picker. */
    private static String pickDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    private static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void awaitPopup() throws Exception {
        final PopupWindow before = popup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return popup() != null && popup() != before && popup().isShowing();
            }
        });
    }

    /** Taps the row of the showing popup's list whose text is the given one. */
    private static void pickInPopup(String item) {
        ListView list = findList(popup().getContentView());
        clickItem(list, item);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickItem(ListView list, String item) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).trim().equals(item)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }
}
