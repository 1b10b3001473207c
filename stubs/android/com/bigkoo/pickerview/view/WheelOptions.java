package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bigkoo pickerview's wheel group (the library is on no registry): up to three
 * NumberPicker wheels, each lower one listing the items under the upper choice. When the user
 * turns the first or second wheel, the hook may load that level's items first and then call
 * Callback, which redraws the wheels from the (updated) lists.
 */
public class WheelOptions<T> {
    private final LinearLayout view;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] cyclic = new boolean[3];
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private OnItemOneSelectListen itemOneListen;
    private OnItemTwoSelectListen itemTwoListen;

    public WheelOptions(Context context) {
        view = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        final Callback redraw = index -> setCurrentItems(current(0), current(1), current(2));
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> {
            setCurrentItems(newVal, 0, 0);
            if (itemOneListen != null) {
                itemOneListen.onItemOneListen(newVal, redraw);
            }
        });
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> {
            setCurrentItems(current(0), newVal, 0);
            if (itemTwoListen != null) {
                itemTwoListen.onItemTwoListen(current(0), newVal, redraw);
            }
        });
    }

    public View getView() {
        return view;
    }

    /** Lists for one, two or three wheels; a null list hides its wheel. */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, ArrayList<ArrayList<ArrayList<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setCurrentItems(0, 0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        setCurrentItems(current(0), current(1), current(2));
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        show(0, items1, option1);
        show(1, at(items2, current(0)), option2);
        show(2, at(at(items3, current(0)), current(1)), option3);
    }

    /** The selected index of each wheel. */
    public int[] getCurrentItems() {
        return new int[]{current(0), current(1), current(2)};
    }

    public void setOnItemOneListen(OnItemOneSelectListen listen) {
        itemOneListen = listen;
    }

    public void setOnItemTwoListen(OnItemTwoSelectListen listen) {
        itemTwoListen = listen;
    }

    private int current(int wheel) {
        return wheels[wheel].getValue();
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    /** Puts the items on a wheel (one blank row when there are none) and selects index. */
    private void show(int wheel, List<T> items, int index) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        NumberPicker picker = wheels[wheel];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(cyclic[wheel]);
        picker.setValue(Math.min(index, names.length - 1));
    }

    /** Redraws the wheels once the caller has loaded the items it was asked for. */
    public interface Callback {
        void callback(int index);
    }

    public interface OnItemOneSelectListen {
        void onItemOneListen(int index, Callback callback);
    }

    public interface OnItemTwoSelectListen {
        void onItemTwoListen(int index1, int index2, Callback callback);
    }
}
