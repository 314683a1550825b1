/*
 * Builds the age strings once in the constructor and hands the same array to both the wheel
 * adapter and the confirm handler, so the wheel's current index maps straight to the returned
 * text. The callback is optional and may be set at any time before confirm.
 */
package com.xy.skinspecialist.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.WheelView;
import com.xy.skinspecialist.ui.view.kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Age picker shown from the bottom: a wheel of ages MIN_AGE..MAX_AGE. Confirm gives the chosen
 * age (as text, e.g. "20") to the callback; cancel only closes.
 */
public class TimePop extends Dialog {

    private static final int MIN_AGE = 1;
    private static final int MAX_AGE = 100;
    // 打开时停在的年龄
    private static final int DEFAULT_AGE = 20;

    /**
     * There is one slot per age with both ends included: 100 - 1 + 1 = 100 strings.
     */
    private final String[] ages = new String[MAX_AGE - MIN_AGE + 1];
    private final WheelView mWheel;
    private Dialogcallback dialogcallback;

    public interface Dialogcallback {
        void dialogdo(String age);
    }

    public TimePop(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        for (int i = 0; i < ages.length; i++) {
            // Index i holds MIN_AGE + i, so index 0 is "1" and index 99 is "100".
            ages[i] = String.valueOf(MIN_AGE + i);
        }
        View view = getLayoutInflater().inflate(R.layout.pop_time, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWheel = (WheelView) view.findViewById(R.id.pop_time_wheel);
        mWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, ages));
        mWheel.setVisibleItems(5);
        // Age to index is 20 - 1 = 19, the slot holding "20". This runs after the adapter is set
        // because setCurrentItem ignores indices outside the adapter's count.
        mWheel.setCurrentItem(DEFAULT_AGE - MIN_AGE);

        view.findViewById(R.id.pop_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.pop_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogcallback != null) {
                    // The index is always within ages, because WheelView keeps currentItem inside
                    // the count of this same array.
                    dialogcallback.dialogdo(ages[mWheel.getCurrentItem()]);
                }
                dismiss();
            }
        });

        //从底部弹出, 宽度铺满
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the sheet dismisses it without calling the callback.
        setCanceledOnTouchOutside(true);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }
}
