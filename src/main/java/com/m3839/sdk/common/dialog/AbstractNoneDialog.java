/*
 * Body dialog with no footer: getBottomLayoutId() stays at 0, so the bottom area is hidden. It
 * uses the default dialog background and a fixed 320 dp width.
 */
package com.m3839.sdk.common.dialog;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.util.ScreenUtils;

/**
 * 无底部按钮的弹窗，并且设置body的内容
 */
public abstract class AbstractNoneDialog extends AbstractBodyDialog {
    @Override
    public int getBackground() {
        return ResourceIds.drawable.hykb_bg_default_dialog;
    }

    @Override
    public int getDialogWidth() {
        return ScreenUtils.dip2px(getContext(), 320.0F);
    }

}
