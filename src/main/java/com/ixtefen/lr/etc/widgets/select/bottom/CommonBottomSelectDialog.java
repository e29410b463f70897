/*
 * Bottom dialog that puts a RecyclerView around the given adapter and reports how it was closed.
 * The close and cancel buttons, Back and outside taps just dismiss, while confirm first sets
 * mOperate to 1. The single dismiss listener passes that value on and resets it. showStatus
 * switches between the loading, empty and list views, and an adapter observer switches to the list
 * once rows arrive.
 */
package com.ixtefen.lr.etc.widgets.select.bottom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixtefen.lr.etc.R;

/**
 * Bottom dialog showing a list from a CommonBottomSelectAdaptor, with a title and cancel/confirm
 * buttons. Every close reports to the listener: operate 1 after confirm, 0 otherwise.
 */
public class CommonBottomSelectDialog extends Dialog {
    private ISelectViewListener mListener;
    /**
     * 0 until confirm sets it to 1; it is read and cleared only in the dismiss listener.
     */
    private int mOperate;
    private View mLoadingView;
    private View mEmptyView;
    private RecyclerView mRecyclerView;

    public interface ISelectViewListener {
        void dismissWithOperate(int operate);
    }

    public CommonBottomSelectDialog(Context context, ISelectViewListener listener, CommonBottomSelectAdaptor adaptor) {
        // The short form uses a fixed title and shows the buttons.
        this(context, listener, adaptor, "请选择", true);
    }

    /**
     * @param showOperate false hides the cancel/confirm buttons, for a list that is only read
     */
    public CommonBottomSelectDialog(Context context, ISelectViewListener listener, final CommonBottomSelectAdaptor adaptor,
                                    String title, boolean showOperate) {
        super(context, R.style.Dialog_Dy_bottom);
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.common_bottom_select_dialog, null);
        ((TextView) view.findViewById(R.id.bottom_select_title)).setText(title);
        mLoadingView = view.findViewById(R.id.bottom_select_loading);
        mEmptyView = view.findViewById(R.id.bottom_select_empty);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.bottom_select_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adaptor);
        // Rows that arrive after the status was set (a list loaded from the server) show the list.
        adaptor.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a full notifyDataSetChanged reaches onChanged, and only a non-empty list
                // switches the view. An empty result keeps the current status, so the caller must
                // call showStatus(2) itself.
                if (adaptor.getItemCount() > 0) {
                    showStatus(3);
                }
            }
        });
        // With the buttons hidden, confirm cannot be pressed, so every close reports 0.
        view.findViewById(R.id.bottom_select_operate).setVisibility(showOperate ? View.VISIBLE : View.GONE);
        // The close button acts like cancel and reports 0.
        view.findViewById(R.id.bottom_select_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bottom_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bottom_select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, so the dismiss listener that runs afterwards sees 1.
                mOperate = 1;
                dismiss();
            }
        });
        setContentView(view);
        setCancelable(true);
        // Outside taps and Back also go through dismiss and report 0.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The operate is reset so the next close starts as a cancel again.
                int operate = mOperate;
                mOperate = 0;
                // The listener may be null, in which case closes are simply not reported.
                if (mListener != null) {
                    mListener.dismissWithOperate(operate);
                }
            }
        });
    }

    /**
     * 1: loading, 2: empty, 3: the list.
     */
    public void showStatus(int status) {
        // Each view is shown only for its own number, so any value outside 1–3 hides all three.
        mLoadingView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }
}
