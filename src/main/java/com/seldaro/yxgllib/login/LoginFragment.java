/*
 * Shows a login chooser with provider buttons, a register button and a close button, and reports
 * the chosen option to a ThirdLoginCallback as an integer code. From view creation until view
 * destruction it listens on the shared AppContext handler for UI events 1016 and 1017. Both events
 * close the chooser, and 1017 also shows an error toast. AppContext.registerHidden decides whether
 * the register button and its label appear.
 */
package com.seldaro.yxgllib.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldaro.yxgllib.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.Refreshable;
import unnamed.ThirdLoginCallback;

@SuppressLint({"ValidFragment"})
public class LoginFragment extends BaseFragment
  implements Refreshable, View.OnClickListener
{
  // Supplied through the constructor and may be null. Every onClick branch checks it before
  // calling.
  private ThirdLoginCallback listener;
  private View rootView;

  public LoginFragment(ThirdLoginCallback callback)
  {
    this.listener = callback;
  }

  private void bindViews()
  {
    rootView.findViewById(R.id.ivClose).setOnClickListener(this);
    rootView.findViewById(R.id.qq).setOnClickListener(this);
    rootView.findViewById(R.id.sina).setOnClickListener(this);
    rootView.findViewById(R.id.wanba).setOnClickListener(this);
    ImageView registerView = (ImageView)rootView.findViewById(R.id.ivRegister);
    // A hidden register button takes no layout space. The click listener is attached either way.
    if (AppContext.registerHidden)
      registerView.setVisibility(View.GONE);
    else
      registerView.setVisibility(View.VISIBLE);
    // The label copies the button's visibility, so the two always hide or show together.
    rootView.findViewById(R.id.register_label).setVisibility(registerView.getVisibility());
    registerView.setOnClickListener(this);
  }

  private void registerHandlers()
  {
    // Paired with unregisterHandlers in onDestroyView, so events are received only while the view
    // exists.
    AppContext.getInstance().getHandler().addListener(1016, this);
    AppContext.getInstance().getHandler().addListener(1017, this);
  }

  private void setupView()
  {
    bindViews();
  }

  private void unregisterHandlers()
  {
    AppContext.getInstance().getHandler().removeListener(1016, this);
    AppContext.getInstance().getHandler().removeListener(1017, this);
  }

  public void handleHttpResponse(Message message)
  {
  }

  // Both 1016 and 1017 dismiss the progress dialog and close the fragment. popFragment runs only
  // while the fragment is still added. For 1017, arg1 selects the toast text, and any unlisted
  // code falls back to the unknown-error message.
  public void handleUIEvent(Message message)
  {
    switch (message.what)
    {
    case 1016:
      removeProgressDialog();
      if (isAdded())
        getBaseActivity().popFragment();
      break;
    case 1017:
      removeProgressDialog();
      if (isAdded())
        getBaseActivity().popFragment();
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
    // Returning null applies no custom animation of its own for fragment transitions.
    return null;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Handlers are registered before inflation, so an event can arrive before rootView is set.
    // handleUIEvent does not touch rootView.
    registerHandlers();
    this.rootView = inflater.inflate(R.layout.dialog_login, container, false);
    setupView();
    return this.rootView;
  }

  public void onDestroyView()
  {
    unregisterHandlers();
    super.onDestroyView();
  }

  public void onClick(View v)
  {
    // Callback codes are 1 for QQ, 2 for Sina, 3 for Wanba and 4 for register. Close pops the
    // fragment without calling the callback.
    int vid = v.getId();
    if (vid == R.id.qq) {
      // QQ is the only option that keeps the chooser open, showing a progress dialog that the
      // later 1016 or 1017 event removes before popping the fragment.
      showProgressDialog(R.string.logining);
      if (listener != null) {
        listener.onLoginSelected(1);
      }
    } else if (vid == R.id.sina) {
      getBaseActivity().popFragment();
      if (listener != null) {
        listener.onLoginSelected(2);
      }
    } else if (vid == R.id.wanba) {
      // The analytics event is recorded before popping here, but after popping in the register
      // branch.
      MobclickAgent.onEvent(getContext(), "132");
      getBaseActivity().popFragment();
      if (listener != null) {
        listener.onLoginSelected(3);
      }
    }
    else if (vid == R.id.ivRegister) {
      getBaseActivity().popFragment();
      MobclickAgent.onEvent(getContext(), "134");
      if (listener != null) {
        listener.onLoginSelected(4);
      }
    } else if (vid == R.id.ivClose) {
      getBaseActivity().popFragment();
    }
  }
}
