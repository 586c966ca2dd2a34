/*
 * The item list travels through the fragment arguments from newInstance to onCreate, which
 * replaces the default empty list; onCreateView then binds that list to a ListView built in code.
 * The listener is a plain field and is not kept in the arguments, so a fragment rebuilt from its
 * arguments starts with a null listener, and both callbacks then report nothing. The row number
 * passed to onItemPicked is derived from the list position, so it depends on the adapter showing
 * items in list order.
 */
package com.obvirix.app.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvirix.app.R;

import java.util.ArrayList;

/**
 * Drop-down picker shown under a list header: a white list of choices over a dimmed area. Picking
 * a row reports its text and its 1-based number; tapping the dimmed area reports onDismiss. The
 * host adds, shows and hides the fragment itself.
 */
public class ListPickFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the list, and onCreate, which reads it back.
     */
    private static final String ARG_ITEMS = "items";

    /**
     * Empty by default, so a fragment made without arguments shows an empty list.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private OnItemPickListener listener = null;

    public static ListPickFragment newInstance(ArrayList<String> items) {
        ListPickFragment fragment = new ListPickFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickListener {
        /**
         * @param text         the picked row's text
         * @param selectedItem the picked row's number, counted from 1
         */
        void onItemPicked(String text, int selectedItem);

        void onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments or the list are missing, the empty default stays.
        if (getArguments() != null && getArguments().getStringArrayList(ARG_ITEMS) != null) {
            items = getArguments().getStringArrayList(ARG_ITEMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.parseColor("#80000000"));
        // Making the root clickable lets it consume taps on the dimmed area below the list and
        // report them as a dismiss, instead of letting them reach views behind the fragment.
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        // Resource id 0 is never inflated because getView is overridden and builds its own
        // TextView.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row arrives as convertView and keeps its styling; only new rows are
                // styled, but setText runs for every row.
                TextView textView = (TextView) convertView;
                if (textView == null) {
                    textView = new TextView(getContext());
                    // 12dp is converted to pixels for the current display; the left padding is
                    // twice that.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics());
                    textView.setPadding(padding * 2, padding, padding, padding);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(getResources().getColor(R.color.comment_text_color));
                }
                textView.setText(getItem(position));
                return textView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position counts from 0, so adding 1 gives the number described on
                    // onItemPicked, e.g. the third row reports 3.
                    listener.onItemPicked(items.get(position), position + 1);
                }
            }
        });
        // WRAP_CONTENT with TOP gravity keeps the list at the top and leaves the rest of the root
        // as the dimmed tap area.
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }
}
