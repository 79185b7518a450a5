/*
 * A bottom-anchored, full-width popup with its own EditText that stands in for another EditText
 * while the soft keyboard is up. Every text change in the popup is trimmed and written straight
 * into the target, so the target stays in step while the user types. The send button, the IME send
 * or Enter action on non-empty text, and a touch above the popup all close it. A paste button
 * appends only the ASCII letters and digits from the clipboard.
 */
package com.m3839.sdk.common.view.floatedit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.ClipboardUtils;
import com.m3839.sdk.common.util.KeyBoardUtils;

public class HykbFloatInputWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private EditText inputEdit;
    //目标编辑框，用于设置文本
    private EditText targetEdit;
    //弹窗内部是否打开软键盘
    private boolean isOpenKeyboard = false;
    //软键盘是否支持/显示复制功能，默认显示
    private boolean floatInputPasteEnable = true;
    private Button paste;
    public HykbFloatInputWindow(Context context) {
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.layout.hykb_widget_float_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置背景
        initView();
        if (isOpenKeyboard) {
            openKeyboard();
        }
    }

    //只粘贴字母数字的过滤器，不符合匹配条件的，过滤掉
    private String getRightText(String content) {
        // An empty clipboard string gives null, which the paste handler treats as nothing to
        // append.
        if (content.length() < 1) {
            return null;
        }

        // The buffer is sized to the whole input, and slots past k keep the zero char, which
        // trim() strips at the end. For example, a-1 b yields a1b.
        char buf[] = new char[content.toCharArray().length];

        char[] charArray = content.toCharArray();
        int k = 0;
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            if (c >= '0' && c <= '9') {
                buf[k++] = c;
            } else if (c >= 'A' && c <= 'Z') {
                buf[k++] = c;
            } else if (c >= 'a' && c <= 'z') {
                buf[k++] = c;
            }
        }
        return String.valueOf(buf).trim();
    }

    private void initView() {
        Button sendButton = contentView.findViewById(ResourceIds.id.btn_send);
        paste = contentView.findViewById(ResourceIds.id.btn_paste);
        inputEdit = contentView.findViewById(ResourceIds.id.edit_input);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);


        //默认设置文本变化回调（用于实时保存编辑框文本）
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed slice, so the target always holds
                // the full trimmed text; for example, " ab " is written as "ab".
                String text = inputEdit.getText().toString().trim();
                setTargetEditContent(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //编辑回调监听
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // Empty text keeps the popup open, but the action is still consumed by
                    // returning true, so the IME does not handle it.
                    if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        //隐藏键盘窗口
                        String text = inputEdit.getText().toString().trim();
                        setTargetEditContent(text);
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        //发送点击事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    String text = inputEdit.getText().toString().trim();
                    setTargetEditContent(text);
                } else {
                    // Empty input clears the target before closing.
                    setTargetEditContent("");
                }

                KeyBoardUtils.hideInputKeyboard(context, inputEdit);
                dismiss();
            }
        });


        paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clip = ClipboardUtils.paste(context);
                String rightText = getRightText(clip);
                // Clipboard text with no letters or digits leaves the field untouched; otherwise
                // the cursor moves past the appended text.
                if (!TextUtils.isEmpty(rightText)) {
                    inputEdit.append(rightText);
                    inputEdit.setSelection(inputEdit.getText().length());
                }
            }
        });
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断当按下的位置在pop之外时，触发事件（隐藏pop）
                if (event.getY() < 0f) {
                    KeyBoardUtils.hideInputKeyboard(context, inputEdit);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    //设置目标控件文本同步
    private void setTargetEditContent(String text) {
        if (targetEdit != null) {
            targetEdit.setText(text);
        }
    }

    //isOpenKeyboard,判断当前弹窗内部是否打开了软键盘
    public boolean isOpenKeyboard() {
        return isOpenKeyboard;
    }

    public void openKeyboard() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        }
        // The keyboard is requested 200 ms later, after focus has been taken above.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, 0);
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    public void setFloatInputPasteEnable(boolean floatInputPasteEnable) {
        this.floatInputPasteEnable = floatInputPasteEnable;
        System.out.println("floatdbg inputPasteEnable = " + floatInputPasteEnable);
        if (floatInputPasteEnable) {
            // Relies on the paste button found during construction.
            paste.setVisibility(View.VISIBLE);
        } else {
            paste.setVisibility(View.GONE);
        }

    }

    public void setOpenKeyboard(boolean openKeyboard) {
        isOpenKeyboard = openKeyboard;
    }

    public void setTargetEdit(EditText targetEdit) {
        this.targetEdit = targetEdit;
        // targetEdit is assigned first, so this setText fires the watcher and writes the trimmed
        // copy back into the target.
        inputEdit.setText(targetEdit.getText());
        // 将光标移动到最后
        inputEdit.setSelection(this.targetEdit.length());
        // Input type, filters and key listener are copied after the text is set, so the text
        // placed above is not run through the target's filters.
        inputEdit.setInputType(this.targetEdit.getInputType());
        inputEdit.setFilters(this.targetEdit.getFilters());
        inputEdit.setKeyListener(this.targetEdit.getKeyListener());
    }

    public void show(View parent) {
        //解决使用行为问题，如果打开了窗口的同时，想打开软键盘，直接调用该方法，如果先打开的不带软键盘的窗口，那之后需要使用openKeyboard()打开软键盘
        openKeyboard();
        // The popup is centred at the bottom, spanning the width set to MATCH_PARENT in the
        // constructor.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
