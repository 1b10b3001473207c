package com.melrelio.yi.yimama.views.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：一格一个 Unicode 表情，最后一格是退格；点选时通知 EventListener。
 * input/backspace 把表情插入输入框的光标处、删掉光标前的一个字符（表情）。
 */
public class EmojiKeyboard extends GridView {

    public interface EventListener {
        void onEmojiSelected(String res);

        void onBackspace();
    }

    private static final String BACKSPACE = "⌫";
    private EventListener listener;

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        final List<String> keys = new ArrayList<>();
        for (int i = 0; i < 34; i++) {
            keys.add(new String(Character.toChars(0x1F600 + i)));
        }
        keys.add(BACKSPACE);
        setAdapter(new ArrayAdapter<String>(context, 0, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                v.setGravity(Gravity.CENTER);
                v.setTextSize(24);
                v.setText(getItem(position));
                return v;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                if (BACKSPACE.equals(keys.get(position))) {
                    listener.onBackspace();
                } else {
                    listener.onEmojiSelected(keys.get(position));
                }
            }
        });
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Puts the emoji in place of the selection. */
    public static void input(EditText editText, String emoji) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    /** Deletes like the keyboard's delete key, a whole emoji at a time. */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
