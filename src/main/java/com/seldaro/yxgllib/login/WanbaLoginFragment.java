/*
 * Collects an email and password, encodes the password with MsgCenterUtils and submits both
 * through LoginCallback2 together with a fixed numeric argument. It listens on the shared
 * AppContext handler for events 1016 and 1017 only while the fragment is resumed, not for the
 * whole view lifetime. Event 1016 closes the form. Event 1017 shows an error toast but leaves the
 * form open for another attempt. The click listeners are separate classes that start the
 * submission through submitLoginFrom.
 */
package com.seldaro.yxgllib.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.Toast;

import com.seldaro.yxgllib.R;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.LoginCallback2;
import unnamed.MsgCenterUtils;
import unnamed.Refreshable;
import unnamed.WanbaLoginBackListener;
import unnamed.WanbaLoginClickListener;

@SuppressLint({"ValidFragment"})
public class WanbaLoginFragment extends BaseFragment
  implements Refreshable
{
  private EditText emailInput;
  private EditText passwordInput;
  private LoginCallback2 callback;

  public WanbaLoginFragment(LoginCallback2 callback)
  {
    this.callback = callback;
  }

  // Must run after mRoot is inflated, because every lookup reads from it.
  private void initViews()
  {
    this.emailInput = ((EditText)this.mRoot.findViewById(R.id.etEmail));
    this.passwordInput = ((EditText)this.mRoot.findViewById(R.id.etPassword));
    bindListeners();
  }

  private void bindListeners()
  {
    this.mRoot.findViewById(R.id.ivClose).setOnClickListener(new WanbaLoginBackListener(this));
    mRoot.findViewById(R.id.tvLogin).setOnClickListener(new WanbaLoginClickListener(this));
    // Brings up the keyboard for the email field after the given delay, so the user can type at
    // once.
    AppHelper.showSoftInput(this.emailInput, 200);
  }

  private void registerHandlers()
  {
    AppContext.getInstance().getHandler().addListener(1016, this);
    AppContext.getInstance().getHandler().addListener(1017, this);
  }

  private void submitLogin()
  {
    // The dialog stays up until a 1016 or 1017 event removes it.
    showProgressDialog(R.string.logining);
    String account = this.emailInput.getText().toString().trim();
    // Both values are trimmed, so leading and trailing spaces in the password are dropped before
    // encoding.
    String password = this.passwordInput.getText().toString().trim();
    password = MsgCenterUtils.encodePassword(password);
    // The arguments go in the order encoded password, fixed number, then account.
    this.callback.submitAccount(password, 1892160000, account);
  }

  private void unregisterHandlers()
  {
    AppContext.getInstance().getHandler().removeListener(1016, this);
    AppContext.getInstance().getHandler().removeListener(1017, this);
  }

  public void handleHttpResponse(Message message)
  {
  }

  public void handleUIEvent(Message message)
  {
    switch (message.what)
    {
    case 1016:
      removeProgressDialog();
      getBaseActivity().popFragment();
      break;
    // Unlike 1016 and the other login fragments, this case does not pop, so the entered values
    // stay for a retry.
    case 1017:
      removeProgressDialog();
      int errorCode = message.arg1;
      if (errorCode == 5)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.user_not_exist, Toast.LENGTH_SHORT).show();
      else if (errorCode == 11)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.account_exist, Toast.LENGTH_SHORT).show();
      else if (errorCode == 12)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.illegal_char, Toast.LENGTH_SHORT).show();
      else if (errorCode == 4)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.password_error, Toast.LENGTH_SHORT).show();
      else if (errorCode == 10000)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.network_erro, Toast.LENGTH_SHORT).show();
      else if (errorCode == 10001)
        Toast.makeText(AppContext.getInstance().getContext(), R.string.server_exception, Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(AppContext.getInstance().getContext(), R.string.unknow_error, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }

  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
  {
    return null;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.mRoot = inflater.inflate(R.layout.dialog_wanba_login, container, false);
    initViews();
    return this.mRoot;
  }

  public void onDestroyView()
  {
    // Hides the keyboard opened on the email field before the view goes away.
    AppHelper.hideSoftInput(this.emailInput);
    super.onDestroyView();
  }

  public void onFragmentPause()
  {
    // Unregistering on pause and registering on resume means no 1016 or 1017 event reaches this
    // fragment while another screen covers it.
    unregisterHandlers();
    super.onFragmentPause();
  }

  public void onFragmentResume()
  {
    registerHandlers();
    super.onFragmentResume();
  }

  // Static entry point used by the login click listener to reach the private submitLogin.
  public static void submitLoginFrom(WanbaLoginFragment fragment)
  {
    fragment.submitLogin();
  }
}
