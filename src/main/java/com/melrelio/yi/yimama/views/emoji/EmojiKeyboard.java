/*
 * Builds a seven-column grid from the face map's keys, in the map's iteration order, plus a null
 * entry for backspace. A tap becomes onEmojiSelected or onBackspace on the listener. The static
 * input and backspace helpers edit an EditText so that a face's key text is shown as its image and
 * removed as one unit.
 */
package com.melrelio.yi.yimama.views.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrelio.yi.yimama.views.other.BasicApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：一格一个表情图片（BasicApplication 的表情表），最后一格是退格；点选时把表情的 "[名称]" 交给 EventListener。
 * input 把 "[名称]" 以其图片插入输入框的光标处，backspace 删掉光标前的一个表情或字符。
 */
public class EmojiKeyboard extends GridView {

    public interface EventListener {
        void onEmojiSelected(String res);

        void onBackspace();
    }

    private EventListener listener;

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        final List<String> keys = new ArrayList<>(BasicApplication.getFaceMap().keySet());
        // The null marks the backspace cell, which is always the last one.
        keys.add(null); // 退格
        // Resource 0 is never inflated, because getView is overridden to build plain ImageViews.
        setAdapter(new ArrayAdapter<String>(context, 0, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView v = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                String key = getItem(position);
                if (key == null) {
                    v.setImageResource(android.R.drawable.ic_input_delete);
                } else {
                    v.setImageResource(BasicApplication.getFaceMap().get(key));
                }
                return v;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored.
                if (listener == null) return;
                if (keys.get(position) == null) {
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

    /** Puts the face's "[name]" in place of the selection, shown as its image. */
    public static void input(EditText editText, String key) {
        // The two selection ends can be reversed, or -1 when there is no selection, so they are
        // put in order and clamped at 0.
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        Editable text = editText.getText();
        text.replace(start, end, key);
        Integer res = BasicApplication.getFaceMap().get(key);
        if (res != null) {
            // The span covers exactly the inserted key: inserting "[x]" at 2 spans 2 to 5. A key
            // missing from the map stays plain text.
            text.setSpan(new ImageSpan(editText.getContext(), res), start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Deletes the face or the character before the cursor. */
    public static void backspace(EditText editText) {
        int end = editText.getSelectionStart();
        // There is nothing to delete at the start of the text or when there is no cursor.
        if (end <= 0) return;
        String before = editText.getText().toString().substring(0, end);
        int start = end - 1;
        // Example: "hi[x]" with the cursor at 5 deletes from the last '[' at 2, removing "[x]"
        // whole. If "[x]" is not a face key, only the "]" goes.
        if (before.endsWith("]") && before.lastIndexOf('[') >= 0
                && BasicApplication.getFaceMap().containsKey(before.substring(before.lastIndexOf('[')))) {
            start = before.lastIndexOf('[');
        }
        editText.getText().delete(start, end);
    }
}
