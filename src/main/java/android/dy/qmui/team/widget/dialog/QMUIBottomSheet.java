/*
 * Builds a dialog that lists text items from the bottom of the screen. The builder collects the
 * item strings and a click listener, and build creates the views. Each row is a TextView whose
 * text and tag are the item string. A click passes the sheet, the row, its index and that string
 * to the listener. The window is made full width, pinned to the bottom and given a transparent
 * background, so only the white list shows.
 */
package android.dy.qmui.team.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择框
 */
public class QMUIBottomSheet extends Dialog {

    /**
     * Private, so sheets come only from BottomListSheetBuilder. The title feature is removed
     * before any content is set, as Dialog requires.
     */
    private QMUIBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 列表型底部选择框:每项一行文字,点击回调位置和 tag(即文字)
     */
    public static class BottomListSheetBuilder {
        private final Context mContext;
        private final List<String> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        /**
         * Items show in the order they were added. Duplicates are allowed; they get identical tags
         * and are told apart only by position.
         */
        public BottomListSheetBuilder addItem(String text) {
            mItems.add(text);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(mContext);
            // Padding is in dp, so at density 2.0 the 15dp padding becomes 30px.
            float dp = mContext.getResources().getDisplayMetrics().density;
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < mItems.size(); i++) {
                // The loop values are copied into finals so each row's click listener keeps its
                // own index and text.
                final int position = i;
                final String tag = mItems.get(i);
                TextView item = new TextView(mContext);
                item.setText(tag);
                item.setTag(tag);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setTextColor(0xFF333333);
                item.setGravity(Gravity.CENTER);
                int pad = (int) (15 * dp);
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a listener set after build
                        // still receives clicks. The sheet is not dismissed here.
                        if (mListener != null) mListener.onClick(sheet, v, position, tag);
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sheet.setContentView(list);
            sheet.setCanceledOnTouchOutside(true);
            Window window = sheet.getWindow();
            if (window != null) {
                // Window settings are applied after setContentView. The transparent background
                // removes the default dialog frame, and the MATCH_PARENT width spans the screen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }
    }
}
