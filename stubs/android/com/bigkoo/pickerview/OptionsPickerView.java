/*
 * Shows a bottom dialog holding a title bar and a WheelOptions group; 确定 dismisses it and passes
 * all three wheel indexes to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;

/**
 * Stand-in for the bigkoo OptionsPickerView (the library is on no registry): a bottom dialog with
 * a title, 取消/确定 and up to three linked wheels (WheelOptions); 确定 hands the chosen indexes to
 * the listener.
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final TextView title;
    private final WheelOptions<T> wheelOptions;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        wheelOptions = new WheelOptions<>(context);
        dialog = new Dialog(context);
        title = label(context, "");
        title.setGravity(Gravity.CENTER);
        TextView cancel = label(context, "取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = label(context, "确定");
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (optionsSelectListener != null) {
                int[] items = wheelOptions.getCurrentItems();
                optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheelOptions.getView());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    /** One wheel. */
    public void setPicker(ArrayList<T> options1) {
        wheelOptions.setPicker(options1, null, null);
    }

    /** Three wheels, each lower one following the upper choice (the only kind the app uses). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        // linkage is ignored: the wheels are always linked in this stub, whereas the bigkoo picker
        // uses it to choose between linked and independent wheels.
        wheelOptions.setPicker(options1, options2, options3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    public void setOnItemOneListen(WheelOptions.OnItemOneSelectListen listen) {
        wheelOptions.setOnItemOneListen(listen);
    }

    public void setOnItemTwoListen(WheelOptions.OnItemTwoSelectListen listen) {
        wheelOptions.setOnItemTwoListen(listen);
    }

    public void show() {
        dialog.show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
