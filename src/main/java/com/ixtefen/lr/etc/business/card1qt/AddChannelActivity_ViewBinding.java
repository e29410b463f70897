/*
 * Finds AddChannelActivity's views by id, casts each one to its field type, and fails if a
 * required view is missing. The back button and the add button get click listeners that filter
 * rapid repeated clicks and forward to onViewClick. unbind reverses the binding: it clears the
 * target reference, nulls every bound field and detaches both listeners.
 */
package com.ixtefen.lr.etc.business.card1qt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtefen.lr.etc.R;

public class AddChannelActivity_ViewBinding implements Unbinder {
  private AddChannelActivity target;

  private View titleBackView;

  private View addChannelButtonView;

  public AddChannelActivity_ViewBinding(AddChannelActivity target) {
    // Looks views up from the window's decor view, so this must run after setContentView, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public AddChannelActivity_ViewBinding(final AddChannelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backImageButton' and method 'onViewClick'");
    target.backImageButton = Utils.castView(view, R.id.title_back, "field 'backImageButton'", ImageButton.class);
    // Kept so unbind can detach the listener without going through the cleared target.
    titleBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards to the activity's single click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.add_channel_document_type, "field 'documentTypeSpinner'", Spinner.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.add_channel_name, "field 'nameEditText'", EditText.class);
    target.documentNumEditText = Utils.findRequiredViewAsType(source, R.id.add_channel_document_num, "field 'documentNumEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_channel_button, "field 'addButton' and method 'onViewClick'");
    target.addButton = Utils.castView(view, R.id.add_channel_button, "field 'addButton'", Button.class);
    addChannelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddChannelActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageButton = null;
    target.titleTextView = null;
    target.documentTypeSpinner = null;
    target.nameEditText = null;
    target.documentNumEditText = null;
    target.addButton = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    addChannelButtonView.setOnClickListener(null);
    addChannelButtonView = null;
  }
}
