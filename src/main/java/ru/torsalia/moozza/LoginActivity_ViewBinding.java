/*
 * Binds the login screen's views into LoginActivity fields by id and wires the sign button to
 * submit. Every lookup is required, so a layout missing any of these ids makes construction fail
 * instead of leaving a null field.
 */
package ru.torsalia.moozza;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ru.blums.vkmus.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private View submitView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.loginField = Utils.findRequiredViewAsType(source, R.id.label_login, "field 'loginField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.label_password, "field 'passwordField'", EditText.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_login, "field 'loginLayout'", TextInputLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'passwordLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_sign, "method 'submit'");
    submitView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding removes only the click listener; the fields set on target keep their views.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
