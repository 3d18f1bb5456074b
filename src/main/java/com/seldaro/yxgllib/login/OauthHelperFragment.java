/*
 * Hosts a WebView that loads a third-party OAuth authorize page and carries out the code-for-token
 * exchange. extractCode pulls the authorization code from a redirect URL. requestQqToken and
 * requestWeiboToken trade that code at the provider's token endpoint, and requestQqOpenId asks QQ
 * for the open id of a token. The WebView, HTTP and click callbacks are separate classes that read
 * and change this fragment's private state only through the static accessor and setter methods at
 * the end. From onCreateView to onDestroyView, handler event 1016 pops the fragment, and 1017
 * shows an error toast and then pops it.
 */
package com.seldaro.yxgllib.login;

import CSProtocol.CSProto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.widget.ProgressWebView;

import java.net.URI;
import java.util.Stack;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.BaseFragment;
import unnamed.HttpHelper;
import unnamed.LoginCallback2;
import unnamed.Logger;
import unnamed.OauthBackClickListener;
import unnamed.OauthChromeClient;
import unnamed.OauthCloseClickListener;
import unnamed.OauthErrorToast;
import unnamed.OauthJsonCallback;
import unnamed.OauthOpenIdCallback;
import unnamed.OauthRetryClickListener;
import unnamed.OauthTokenCallback;
import unnamed.OauthWebViewClient;
import unnamed.Refreshable;
import com.loopj.android.http.RequestParams;
import unnamed.ThirdPartyLogin;

@SuppressLint({"ValidFragment"})
public class OauthHelperFragment extends BaseFragment
  implements Refreshable
{
  private ImageView backButton;
  private ImageView closeButton;
  private LoginCallback2 callback;
  private TextView titleView;
  private ImageView failRefreshButton;
  private ImageView refreshButton;
  // Set only when fragment arguments exist, otherwise it stays null.
  private CSProto.eThirdType thirdType;
  private ThirdPartyLogin loginConfig;
  private String openId;
  private String accessToken;
  // Starts at 0 and is changed only through the static setter.
  private int retryCount;
  private ProgressWebView webView;
  private ProgressBar progressBar;
  // Created in the constructor and exposed through getHistory. Nothing in this class pushes or
  // pops it.
  private Stack history;

  public OauthHelperFragment(LoginCallback2 callback, ThirdPartyLogin loginConfig)
  {
    this.callback = callback;
    this.loginConfig = loginConfig;
    this.history = new Stack();
  }

  @SuppressLint({"SetJavaScriptEnabled"}) private void initWebView()
  {
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // This client is replaced by a fresh OauthWebViewClient at the end of initViews, so that later
    // instance is the one in effect.
    this.webView.setWebViewClient(new OauthWebViewClient(this));
    this.webView.setWebChromeClient(new OauthChromeClient(this));
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(true);
  }

  private void closeOnFailure()
  {
    // The null check skips the toast once no activity is attached. Posting to the UI thread lets
    // this be called from a non-UI thread.
    if (getBaseActivity() != null)
      getBaseActivity().runOnUiThread(new OauthErrorToast(this));
  }

  private void registerHandlers()
  {
    AppContext.getInstance().getHandler().addListener(1016, this);
    AppContext.getInstance().getHandler().addListener(1017, this);
  }

  private void requestQqOpenId(String token)
  {
    RequestParams params = new RequestParams();
    params.put("access_token", token);
    // Sends the access token as a GET query parameter. OauthOpenIdCallback handles the reply.
    HttpHelper.request("https://graph.qq.com/oauth2.0/me", params, "GET", new OauthOpenIdCallback(this));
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
      // Unlike LoginFragment, the pop runs without an isAdded check.
      getBaseActivity().popFragment();
      break;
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
      // The toast uses the application context, so it still shows after this pop removes the
      // fragment.
      getBaseActivity().popFragment();
      break;
    default:
      break;
    }
  }

  public void initViews(View parentView)
  {
    this.titleView = ((TextView)parentView.findViewById(R.id.title));
    this.backButton = ((ImageView)parentView.findViewById(R.id.ivBack));
    this.closeButton = ((ImageView)parentView.findViewById(R.id.close));
    this.progressBar = ((ProgressBar)parentView.findViewById(R.id.progressbar));
    this.failRefreshButton = ((ImageView)parentView.findViewById(R.id.fail_refresh));
    this.backButton.setOnClickListener(new OauthBackClickListener(this));
    this.closeButton.setOnClickListener(new OauthCloseClickListener(this));
    this.failRefreshButton.setOnClickListener(new OauthRetryClickListener(this));
    this.refreshButton = ((ImageView)parentView.findViewById(R.id.refresh));
    this.webView = ((ProgressWebView)parentView.findViewById(R.id.wvContent));
    initWebView();
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      // getInt yields 0 when the "thirdType" key is absent, and that 0 is passed to valueOf. The
      // authorize URL is loaded only inside this branch, so a fragment without arguments shows an
      // empty page.
      this.thirdType = CSProto.eThirdType.valueOf(arguments.getInt("thirdType"));
      this.webView.loadUrl(this.loginConfig.getAuthorizeUrl());
    }
    this.webView.setWebViewClient(new OauthWebViewClient(this));
    setSwipeToClose(0, R.id.acrticle_detail_parent);
  }

  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
  {
    return null;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    registerHandlers();
    // mRoot is inherited from BaseFragment.
    this.mRoot = inflater.inflate(R.layout.fragment_web, container, false);
    initViews(this.mRoot);
    return this.mRoot;
  }

  public void onDestroyView()
  {
    unregisterHandlers();
    // closeButton serves as the view passed for hiding the soft keyboard.
    AppHelper.hideSoftInput(this.closeButton);
    super.onDestroyView();
  }

  public void onFragmentPause()
  {
    super.onFragmentPause();
  }

  public void onFragmentResume()
  {
    super.onFragmentResume();
  }

  // Returns the value of the last query parameter whose text contains "code".
  private String extractCode(String url)
  {
    String code = "";
    // The URL must have a query part. getQuery returns null without one, and the split below would
    // then throw.
    String query = URI.create(url).getQuery();
    String[] params = query.split("&");
    int i = 0;
    while (i < params.length)
    {
      if (params[i].indexOf("code") != -1)
        code = params[i].substring(params[i].indexOf("=") + 1, params[i].length());
      ++i;
    }
    // An empty result is only logged. The caller still receives "".
    if (TextUtils.isEmpty(code))
      Logger.log("get sina/tx code error");
    return code;
  }

  public void requestQqToken(String code)
  {
    RequestParams params = new RequestParams();
    params.put("grant_type", "authorization_code");
    params.put("client_id", this.loginConfig.getClientId());
    params.put("client_secret", this.loginConfig.getClientSecret());
    params.put("code", code);
    params.put("redirect_uri", this.loginConfig.getRedirectUri());
    // Asks QQ for a JSON reply. The client secret goes out as a GET query parameter, and
    // OauthTokenCallback handles the result.
    params.put("format", "json");
    HttpHelper.request("https://graph.qq.com/oauth2.0/token", params, "GET", new OauthTokenCallback(this));
  }

  public void requestWeiboToken(String code)
  {
    Logger.debug("jdoe", "code received");
    RequestParams params = new RequestParams();
    params.put("client_id", this.loginConfig.getClientId());
    params.put("client_secret", this.loginConfig.getClientSecret());
    params.put("grant_type", "authorization_code");
    params.put("code", code);
    params.put("redirect_uri", this.loginConfig.getRedirectUri());
    // Unlike the QQ exchange, this one uses POST. OauthJsonCallback handles the reply.
    HttpHelper.request("https://api.weibo.com/oauth2/access_token", params, "POST", new OauthJsonCallback(this));
  }

  // Each static setter assigns a private field and returns the assigned value, so the callback
  // classes can update state from outside.
  public static String setAccessToken(OauthHelperFragment fragment, String value)
  {
    fragment.accessToken = value;
    return fragment.accessToken;
  }

  public static String setOpenId(OauthHelperFragment fragment, String value)
  {
    fragment.openId = value;
    return fragment.openId;
  }

  public static int setRetryCount(OauthHelperFragment fragment, int value)
  {
    fragment.retryCount = value;
    return fragment.retryCount;
  }

  // Static entry point to the private extractCode, for the WebView client.
  public static String parseCodeFrom(OauthHelperFragment fragment, String url)
  {
    return fragment.extractCode(url);
  }

  public static ImageView getCloseButton(OauthHelperFragment fragment)
  {
    return fragment.closeButton;
  }

  public static String getAccessToken(OauthHelperFragment fragment)
  {
    return fragment.accessToken;
  }

  public static LoginCallback2 getCallback(OauthHelperFragment fragment)
  {
    return fragment.callback;
  }

  public static CSProto.eThirdType getThirdType(OauthHelperFragment fragment)
  {
    return fragment.thirdType;
  }

  public static Stack getHistory(OauthHelperFragment fragment)
  {
    return fragment.history;
  }

  // Static entry points to the private QQ open-id request and to the failure toast, for the HTTP
  // callbacks.
  public static void requestOpenId(OauthHelperFragment fragment, String token)
  {
    fragment.requestQqOpenId(token);
  }

  public static void closeOnFailure(OauthHelperFragment fragment)
  {
    fragment.closeOnFailure();
  }

  public static String getOpenId(OauthHelperFragment fragment)
  {
    return fragment.openId;
  }

  public static TextView getTitleView(OauthHelperFragment fragment)
  {
    return fragment.titleView;
  }

  public static int getRetryCount(OauthHelperFragment fragment)
  {
    return fragment.retryCount;
  }

  public static ProgressWebView getWebView(OauthHelperFragment fragment)
  {
    return fragment.webView;
  }
  
  public static ProgressBar getProgressBar(OauthHelperFragment fragment)
  {
    return fragment.progressBar;
  }

  public static ThirdPartyLogin getLoginConfig(OauthHelperFragment fragment)
  {
    return fragment.loginConfig;
  }

  public static ImageView getFailRefreshButton(OauthHelperFragment fragment)
  {
    return fragment.failRefreshButton;
  }
}
