/*
 * Shows one row of a car-insurance selection form for one coverage type, numbered 1 to 11. The
 * number picks the label from insuranceNames, the category text from resolveCategory, and which
 * option widgets applyVisibility shows. Each user action updates the views, then rebuilds a
 * CarInsuredData from the current widget state and passes it to the listener. These actions are
 * toggling the main or right-hand checkbox, picking an amount from a ListPickerDialog, and
 * choosing domestic or imported. newInstance must be called before the view is created, because
 * initViews reads insuranceType.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.db.data.insured.CarInsuredData;
import com.obvirix.app.ui.activity.CarInsuredActivity;
import com.obvirix.app.ui.widget.ListPickerDialog;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CarInsuredItemFragment extends BaseFragment {
    /**
     * One-based coverage number, valid from 1 to 11. initViews indexes insuranceNames with it
     * minus one, and buildInsuredData indexes CarInsuredActivity.insuranceTypes the same way, so a
     * value outside that range throws ArrayIndexOutOfBoundsException.
     */
    private int insuranceType = 1;

    /**
     * Position must match the type numbers used in applyVisibility and buildInsuredData. For
     * example, type 8 reads index 7, which is the same name as the "case 8" label in
     * applyVisibility.
     */
    private String[] insuranceNames = {"车辆损失险", "第三者责任险", "司机座位险", "乘客座位险", "全车盗抢险", "玻璃破碎险", "涉水险", "划痕险", "自燃险", "专修险",
            "同时投保交强险并缴纳车船使用税"};

    /**
     * Overwritten on every resolveCategory call and only read back as that call's return value.
     */
    private String category = null;

    private LinearLayout checkboxLayout = null;
    private CheckBox checkBox = null;
    private TextView typeText = null;
    private TextView insuredText = null;
    private LinearLayout lastLayout = null;

    private LinearLayout midLayout = null;
    private LinearLayout popLayout = null;
    private TextView popText = null;

    private LinearLayout rightLayout = null;
    private CheckBox rightCheckBox = null;

    private LinearLayout otherLayout = null;
    private TextView cutText = null;
    private LinearLayout glassLayout = null;

    private LinearLayout domesticLayout = null;
    private CheckBox domesticCheckBox = null;
    private LinearLayout importLayout = null;
    private CheckBox importCheckBox = null;

    private OnInsuredChangeListener insuredListener = null;

    /**
     * Does not create a fragment; it sets fields on this instance and returns it. The type and
     * listener are kept only in fields, not in the arguments bundle.
     */
    public CarInsuredItemFragment newInstance(int type, OnInsuredChangeListener listener) {
        insuranceType = type;
        insuredListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_insured_item, container, false);
        initViews(rootView);
        bindClickListeners();
        return rootView;
    }

    protected void initViews(View rootView) {
        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_checkbox_layout);
        checkBox = (CheckBox) rootView.findViewById(R.id.car_insured_checkbox);
        typeText = (TextView) rootView.findViewById(R.id.car_insured_type_text);
        typeText.setText(resolveCategory(insuranceType));
        insuredText = (TextView) rootView.findViewById(R.id.car_insured_text);
        insuredText.setText(insuranceNames[insuranceType - 1]);
        lastLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_checkbox_last_layout);
        // Types 9, 10 and 11 remove lastLayout entirely, while the others keep its space empty
        // until the row is checked. The click handler below tests only 10 and 11, so for type 9
        // the layout turns VISIBLE once checked.
        if (insuranceType == 9 || insuranceType == 10 || insuranceType == 11) {
            lastLayout.setVisibility(View.GONE);
        } else {
            lastLayout.setVisibility(View.INVISIBLE);
        }
        midLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_checkbox_mid_layout);
        popLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_pop_layout);
        popText = (TextView) rootView.findViewById(R.id.car_insured_pop_text);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_checkbox_right_layout);
        rightCheckBox = (CheckBox) rootView.findViewById(R.id.car_insured_checkbox_right);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.car_insured_checkbox_other_layout);
        cutText = (TextView) rootView.findViewById(R.id.car_insured_cut_text);
        glassLayout = (LinearLayout) rootView.findViewById(R.id.fragment_insured_item_glass_layout);
        domesticLayout = (LinearLayout) rootView.findViewById(R.id.fragment_insured_item_domestic_layout);
        domesticCheckBox = (CheckBox) rootView.findViewById(R.id.fragment_insured_item_domestic);
        importLayout = (LinearLayout) rootView.findViewById(R.id.fragment_insured_item_import_layout);
        importCheckBox = (CheckBox) rootView.findViewById(R.id.fragment_insured_item_import);

        // Must run after every findViewById above, because it changes otherLayout, popLayout,
        // midLayout, cutText and glassLayout.
        applyVisibility(insuranceType);
    }

    /**
     * Must run after initViews, since every handler uses the view fields assigned there.
     */
    protected void bindClickListeners() {
        // 勾选或取消勾选
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click lands on the surrounding layout, so the checkbox is toggled by hand
                // here. The label background colour follows the checked state.
                if (checkBox.isChecked()) {
                    typeText.setBackgroundResource(R.color.common_bg_color_low);
                    checkBox.setChecked(false);
                    if (insuranceType == 10 || insuranceType == 11) {
                        lastLayout.setVisibility(View.GONE);
                    } else {
                        lastLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    typeText.setBackgroundResource(R.color.tab_background_color);
                    checkBox.setChecked(true);
                    if (insuranceType == 10 || insuranceType == 11) {
                        lastLayout.setVisibility(View.GONE);
                    } else {
                        lastLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A fresh snapshot is sent after every change; with a null listener the change
                // stays purely visual.
                if (insuredListener != null) {
                    insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                }
            }
        });

        // 点击右侧的可选项时修改内容
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled by hand for the same reason as the main checkbox; buildInsuredData
                // reports this as rightOption 1 or 0.
                if (rightCheckBox.isChecked()) {
                    rightCheckBox.setChecked(false);
                } else {
                    rightCheckBox.setChecked(true);
                }
                if (insuredListener != null) {
                    insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                }
            }
        });
        // 划痕险选择下拉框
        cutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scratch-cover amounts are plain digit strings, so buildInsuredData copies the
                // chosen text into the amount for type 8 unchanged.
                ArrayList<String> list = new ArrayList<String>();
                list.add("1000");
                list.add("2000");
                list.add("5000");
                list.add("10000");
                list.add("20000");
                ListPickerDialog dialog = new ListPickerDialog(getActivity(), list);
                dialog.show(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String data, int position) {
                        cutText.setText(data);
                        if (insuredListener != null) {
                            insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                        }
                    }
                });
            }
        });
        domesticLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts as a radio pair: clicking the checked side changes nothing but still
                // notifies. buildInsuredData reports source 2 when domestic is checked and 1
                // otherwise.
                if (!domesticCheckBox.isChecked()) {
                    domesticCheckBox.setChecked(true);
                    importCheckBox.setChecked(false);
                }
                if (insuredListener != null) {
                    insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                }

            }
        });
        importLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!importCheckBox.isChecked()) {
                    domesticCheckBox.setChecked(false);
                    importCheckBox.setChecked(true);
                }
                if (insuredListener != null) {
                    insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                }
            }
        });

        // 其他险种的下拉列表
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                // Type 2 gets the larger range. The leading spaces survive into the amount,
                // because expandWanUnit only replaces the unit character, so "    5万" becomes "
                // 50000".
                if (insuranceType != 2) {
                    list.add("    1万");
                    list.add("    2万");
                    list.add("    5万");
                    list.add("  10万");
                } else {
                    list.add("    5万");
                    list.add("  10万");
                    list.add("  15万");
                    list.add("  20万");
                    list.add("  30万");
                    list.add("  50万");
                    list.add("100万");
                }
                ListPickerDialog dialog = new ListPickerDialog(getActivity(), list);
                dialog.show(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String data, int position) {
                        popText.setText(data);
                        if (insuredListener != null) {
                            insuredListener.onInsuredChanged(buildInsuredData(insuranceType));
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns the category text for a type. 11 gives the compulsory category, 6 to 10 the add-on
     * category, and every other value the basic one, so type 7 yields "附加".
     */
    private String resolveCategory(int id) {
        if (id == 11) {
            category = "交强险";
        } else if (id == 6 || id == 7 || id == 8 || id == 9 || id == 10) {
            category = "附加";
        } else {
            category = "基本";
        }
        return category;
    }

    /**
     * Types 1 to 4 hide the extra options, and type 1 also blanks the amount picker while keeping
     * its space. Type 6 shows the glass options and type 8 the scratch amount, both with midLayout
     * hidden. All other types hide both otherLayout and midLayout.
     */
    private void applyVisibility(int id) {
        switch (id) {
            case 1: // 车辆损失险
            case 2: // 第三者责任险
            case 3: // 司机座位险
            case 4: // 乘客座位险
                otherLayout.setVisibility(View.GONE);
                if (id == 1) {
                    popLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 6: // 玻璃破碎险
            case 8: // 划痕险
                otherLayout.setVisibility(View.VISIBLE);
                midLayout.setVisibility(View.GONE);
                if (id == 8) {
                    // 划痕险
                    cutText.setVisibility(View.VISIBLE);
                    glassLayout.setVisibility(View.GONE);
                } else {
                    cutText.setVisibility(View.GONE);
                    glassLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                otherLayout.setVisibility(View.GONE);
                midLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An unchecked row reports only its type and checked=false. A checked row also carries
     * typeName, rightOption, amount and source. Amount comes from popText for types 2 to 4, from
     * cutText for type 8, and is "0" otherwise. Until a choice is made, the text is whatever the
     * layout initially set.
     */
    private CarInsuredData buildInsuredData(int id) {
        CarInsuredData data = new CarInsuredData();
        if (!checkBox.isChecked()) {
            data.setChecked(false);
            data.setType(id);
        } else {
            data.setChecked(true);
            data.setType(id);
            data.setTypeName(CarInsuredActivity.insuranceTypes[id - 1]);
            if (rightCheckBox.isChecked()) {
                data.setRightOption(1); // 勾选右边的复选框
            } else {
                data.setRightOption(0); // 不勾选右边的复选框
            }
            if (id == 2 || id == 3 || id == 4) {
                data.setAmount(expandWanUnit(popText.getText().toString()));
            } else if (id == 8) {
                data.setAmount(cutText.getText().toString());
            } else {
                data.setAmount("0");
            }
            if (domesticCheckBox.isChecked()) {
                data.setSource(2);
            } else {
                data.setSource(1);
            }
        }
        return data;
    }

    /**
     * Replaces every unit character with four zeros, so "  10万" becomes "  100000" and "100万"
     * becomes "1000000".
     */
    private String expandWanUnit(String original) {
        return original.replace("万", "0000");
    }

    public interface OnInsuredChangeListener {
        public void onInsuredChanged(CarInsuredData data);
    }

}
