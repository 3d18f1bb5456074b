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
import com.seldaro.yxgllib.ui.BaseActivity;

import unnamed.AppHelper;
import unnamed.AppContext;
import unnamed.Refreshable;
import unnamed.LoginCallback2;
import unnamed.WanbaRegisterBackListener;
import unnamed.WanbaRegisterClickListener;
import unnamed.BaseFragment;
import unnamed.MsgCenterUtils;

@SuppressLint("ValidFragment")
public class WanbaRegisterFragment extends BaseFragment implements Refreshable {
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private LoginCallback2 callback;
    private BaseActivity activity = null;

    public WanbaRegisterFragment(LoginCallback2 callback) {
        this.callback = callback;
        activity = (BaseActivity) AppContext.getInstance().getActivity();
    }

    private void initViews() {
        emailEdit = (EditText) mRoot.findViewById(R.id.etEmail);
        passwordEdit=(EditText) mRoot.findViewById(R.id.etPassword);
        confirmPasswordEdit=(EditText) mRoot.findViewById(R.id.etConfirmPassword);
        bindListeners();
    }

    // Accessors used by the close/register click listeners
    public static boolean validateInput(WanbaRegisterFragment fragment) {
        return fragment.checkInput();
    }

    public static void startRegister(WanbaRegisterFragment fragment) {
        fragment.register();
    }

    private void bindListeners() {
        mRoot.findViewById(R.id.ivClose).setOnClickListener(new WanbaRegisterBackListener(this));
        mRoot.findViewById(R.id.tvRegister).setOnClickListener(new WanbaRegisterClickListener(this));

        AppHelper.showSoftInput(emailEdit, 200);
    }

    private boolean checkInput(){
        String email=emailEdit.getText().toString().trim();
        String password=passwordEdit.getText().toString().trim();
        String confirmPassword=confirmPasswordEdit.getText().toString().trim();
        if (email.length()>20||email.length()<6){
            if (activity!=null){
                Toast.makeText(activity,R.string.error_hint1,Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (MsgCenterUtils.isPhoneNumber(email)){
            if(activity!=null){
                Toast.makeText(activity,R.string.error_hint2,Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if(!AppHelper.isValidEmail(email)){
            if(activity!=null){
                Toast.makeText(activity,R.string.error_hint3,Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (!password.matches("^[0-9A-Za-z]{6,20}$")){
            if (activity!=null){
                Toast.makeText(activity,R.string.error_hint4,Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if(!password.equals(confirmPassword)){
            if(activity!=null){
                Toast.makeText(activity,R.string.error_hint5,Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    private void register() {
        showProgressDialog(R.string.registering);
        String email=emailEdit.getText().toString().trim();
        String encodedPassword=MsgCenterUtils.encodePassword(passwordEdit.getText().toString().trim());
        callback.submitAccount(encodedPassword, 1892160000,email);
    }

    @Override
    public void onFragmentResume() {
        registerHandlers();
        super.onFragmentResume();
    }

    @Override
    public void onFragmentPause() {
        unregisterHandlers();
        super.onFragmentPause();
    }

    private void registerHandlers() {
        AppContext.getInstance().getHandler()
                .addListener(1016, this);
        AppContext.getInstance().getHandler()
                .addListener(1017, this);
    }

    private void unregisterHandlers() {
        AppContext.getInstance().getHandler()
                .removeListener(1016, this);
        AppContext.getInstance().getHandler()
                .removeListener(1017, this);
    }

    @Override
    public void handleHttpResponse(Message httpResponse) {

    }

    @Override
    public void handleUIEvent(Message uiEvent) {
        int what = uiEvent.what;
        switch (what) {
		case 1016:
			removeProgressDialog();
			getBaseActivity().popFragment();
			break;
		case 1017:
            removeProgressDialog();
			int errorCode = uiEvent.arg1;

            if (errorCode == 5) {
                Toast.makeText(AppContext.getInstance().getActivity(),
				R.string.user_not_exist, Toast.LENGTH_SHORT).show();
            } else  if (errorCode == 11) {
				Toast.makeText(AppContext.getInstance().getActivity(),
				R.string.account_exist, Toast.LENGTH_SHORT).show();
			} else if (errorCode == 12) {
				Toast.makeText(AppContext.getInstance().getActivity(),
				R.string.illegal_char, Toast.LENGTH_SHORT).show();
			} else if (errorCode == 4){
                Toast.makeText(AppContext.getInstance().getActivity(),
                        R.string.password_error, Toast.LENGTH_SHORT).show();
            } else if (errorCode == 10000) {
				Toast.makeText(AppContext.getInstance().getActivity(),
						R.string.network_erro, Toast.LENGTH_SHORT).show();
			} else if (errorCode == 10001) {
				Toast.makeText(AppContext.getInstance().getActivity(),
						R.string.server_exception, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AppContext.getInstance().getActivity(),
						R.string.unknow_error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_wanba_register, container, false);

        initViews();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        AppHelper.hideSoftInput(emailEdit);
        super.onDestroyView();
    }
}
