/*
 * Drives the app's sign-in screen, where the user logs in by SMS code, by account and password, by
 * domain account, by code plus password together, or through WeChat. On view creation a settings
 * chain runs: the double-check setting, then the logon settings. Their flags pick the starting
 * mode in initLogonMethod and decide which mode switches are shown. Each show* method rebuilds the
 * shared phone, password and code fields for one mode and sets mLogonMethod. All REST work reports
 * back through this fragment's own RestCallback methods, which dispatch on the REST_* request id.
 */
package com.taltevo.android.user.account

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.taltevo.android.R
import com.taltevo.android.app.TaltevoApp
import com.taltevo.android.app.LogonHelper
import com.taltevo.android.app.actions.EHAction
import com.taltevo.android.app.mmkv.AppMMKV
import com.taltevo.android.app.mmkv.UserInfoCache
import com.taltevo.android.base.BaseFragment
import com.taltevo.android.browser.oauth.UrlHandler
import com.taltevo.android.databinding.ActivityAccountSignInBinding
import com.taltevo.android.developer.DeveloperOptionsActivity
import com.taltevo.android.events.user.LogonEvent
import com.taltevo.android.push.PushPreferences
import com.taltevo.android.rest.user.GetAgreementProtocolRequest
import com.taltevo.android.rest.user.LogonRequest
import com.taltevo.android.sdk.share.tencent.wxapi.WXApi
import com.taltevo.android.sdk.widget.MildClickListener
import com.taltevo.android.sdk.widget.explosionfield.ExplosionField
import com.taltevo.android.sdk.widget.expression.SmileyUtils
import com.taltevo.android.support.common.Vendor
import com.taltevo.android.tools.StaticUtils
import com.taltevo.android.user.account.event.AdminLogonVerificationCodeEvent
import com.taltevo.android.user.account.event.AdminLogonVerifiedEvent
import com.taltevo.android.user.account.rest.GetDoubleCheckSettingRequest
import com.taltevo.android.user.account.rest.GetUserRegisterSettingRequest
import com.taltevo.android.user.account.rest.LogonByCodeAndPassWordRequest
import com.taltevo.android.user.account.rest.SendCodeForLogonAppRequest
import com.taltevo.android.user.account.rest.SendCodeForLogonNewRequest
import com.taltevo.android.user.account.rest.VerificationCodeForAppLogonRequest
import com.taltevo.android.user.account.rest.WxAuthCallbackByAppRequest
import com.taltevo.android.user.account.widget.LinkCheckBox
import com.taltevo.android.utils.DensityUtils
import com.taltevo.android.utils.EncryptUtils
import com.taltevo.android.utils.TintUtils
import com.taltevo.android.utils.Utils
import com.taltevo.android.utils.manager.ToastManager
import com.taltevo.android.vendor.main.MainActivity
import com.taltevo.android.volley.vendor.RestCallback
import com.taltevo.android.volley.vendor.RestRequestBase
import com.taltevo.android.volley.vendor.tools.GsonHelper
import com.taltevo.rest.RestResponseBase
import com.taltevo.rest.common.TrueOrFalseFlag
import com.taltevo.rest.region.RegionCodeDTO
import com.taltevo.rest.service_agreement.GetProtocolUrlResponse
import com.taltevo.rest.service_agreement.ServiceAgreementCommand
import com.taltevo.rest.user.GetUserRegisterSettingCommand
import com.taltevo.rest.user.safety.DoubleCheckDTO
import com.taltevo.rest.user.user.CheckWxAuthIsBindPhoneResponse
import com.taltevo.rest.user.user.CheckWxAuthIsBindPhoneRestResponse
import com.taltevo.rest.user.user.GetUserLogonSettingsCommand
import com.taltevo.rest.user.user.GetUserRegisterSettingResponse
import com.taltevo.rest.user.user.LogonCommand
import com.taltevo.rest.user.user.SendCodeForLogonCommand
import com.taltevo.rest.user.user.VerificationCodeForAppLogonCommand
import com.taltevo.rest.user.user.WxAuthBindPhoneType
import com.taltevo.rest.user.user.WxAuthCallBackCommand
import com.taltevo.user.rest.user.GetUserLogonSettingsRequest
import com.taltevo.user.rest.user.GetUserLogonSettingsRestResponse
import com.taltevo.user.rest.user.GetUserRegisterSettingRestResponse
import com.taltevo.user.rest.user.SafetyGetDoubleCheckSettingRestResponse
import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so subclasses can override the redirect and request methods marked open, and reuse the
 * shared form state kept in the fields below.
 */
open class LogonFragment : BaseFragment(), RestCallback {

    /**
     * Assigned in onCreateView; any member that touches it before that point would throw an
     * uninitialized-property error.
     */
    open lateinit var mViewBinding: ActivityAccountSignInBinding

    /**
     * Read from the arguments in parseArguments. When true, the close button is shown, the browse
     * button is hidden, and a successful logon relaunches the app's launch activity instead of
     * opening MainActivity.
     */
    private var mIsFromTourist = false
    /**
     * Forwarded unchanged to sign-up, to MainActivity.actionByLogon, and to the relaunch intent
     * after a successful logon.
     */
    protected var mLogonRouter: String? = null

    //密码可能是未加密的，所以是string类型
    private var editPhoneText: String? = null
    /**
     * The phone-mode and domain-mode inputs are cached in separate fields. Switching between a
     * phone mode and domain logon can then restore what was typed in each, because both modes
     * share the same two EditTexts.
     */
    private var editPhonePassword: String? = null
    private var editAdText: String? = null
    private var editAdPassword: String? = null
    /**
     * Only chooses the idle label of the code button ("retry" versus "get"). It is set after a
     * code-send request succeeds and cleared when the phone is edited or a code-based mode is
     * shown.
     */
    private var isSentVerificationCode = false
    /**
     * Cached from the first agreement request so that later protocol clicks open the URL directly
     * without another request.
     */
    private var mProtocolUrlResponse: GetProtocolUrlResponse? = null
    /**
     * Start of the 60-second code countdown in epoch milliseconds. A value of 0 means no
     * countdown, because 0 + TIME_LIMIT is always in the past.
     */
    private var startTime: Long = 0
    /**
     * Created lazily on the first "get code" tap and then reused for every later tap.
     */
    private var pictureCodeVerifyHelper: PictureCodeVerifyHelper? = null

    /**
     * These defaults apply when the settings requests fail: no double check, SMS and password
     * logon shown, domain logon hidden. getDoubleCheckSettingRequest and getUserLogonSettings
     * overwrite them before initLogonMethod reads them.
     */
    private var doubleCheckFlag: Byte? = TrueOrFalseFlag.FALSE.code
    private var verifyCodeLogonFlag: Byte? = TrueOrFalseFlag.TRUE.code
    private var passwordLogonFlag: Byte? = TrueOrFalseFlag.TRUE.code
    private var showLdapLogonFlag: Byte? = TrueOrFalseFlag.FALSE.code

    // 0 短信验证码 1 账号密码 2 域账号登录 3 验证码+密码登录
    internal var mLogonMethod = 0


    private var mDevOptionsTapCount = 0

    /**
     * Attached to the activity window in initViews and used only for the developer-options easter
     * egg.
     */
    private lateinit var mExplosionField: ExplosionField

    /**
     * Starts with just the cached region code set (see initViews), and is replaced by the full DTO
     * returned from the region picker. Its code feeds every request's regionCode through
     * LoginUtils.getRegionCode.
     */
    open var mCurrentRegion: RegionCodeDTO? = null


    /**
     * 点击事件
     */
    private val mMildClickListener = object : MildClickListener() {
        // One handler for every clickable view wired in initListeners; it dispatches on the view
        // id.
        override fun onMildClick(v: View?) {
            when (v?.id) {
                R.id.iv_close -> {
                    activity?.finish()
                }
                R.id.layout_region_code -> {//区号
                    ChoiceCountryAndRegionActivity.actionActivityForResult(this@LogonFragment, REQUEST_CODE_REGION)
                }
                R.id.btn_sign_in -> {//登录
                    hideSoftInputFromWindow()
                    // Sign-in runs in order: local field validation in check(), then the
                    // privacy-consent gate, then the request that matches mLogonMethod. Methods 1
                    // and 2 share logon(), which itself branches on domain mode.
                    if (check()) {
                        // The first block runs once the user has agreed: it ticks the protocol box
                        // and sends the logon. The second block receives a protocol key and opens
                        // that agreement through onProtocolClicked.
                        LoginUtils.verifyPrivacyAndContinue(context, mViewBinding.tvProtocol.isChecked,{
                            mViewBinding.tvProtocol.isChecked = true
                            when(mLogonMethod){
                                0 -> {verificationCodeForAppLogonRequest()}
                                1,2 -> {logon()}
                                3 -> {logonByCodeAndPassWord()}
                            }

                        },{
                            onProtocolClicked(it)
                        })
                    }
                }
                R.id.tv_wx_logon -> {//微信登录
                    LoginUtils.verifyPrivacyAndContinue(context, mViewBinding.tvProtocol.isChecked,{
                        mViewBinding.tvProtocol.isChecked = true
                        logonByWX()
                    },{
                        onProtocolClicked(it)
                    })

                }
                R.id.tv_password_forgetten -> {//忘记密码

                    // The argument is passed as the request's from value. When the
                    // register-setting response returns, 2 leads onRestComplete to
                    // redirectToResetPassword and 1 leads it to redirectToSignUp.
                    getUserRegisterSettingReq(2)

                }
                R.id.tv_regist -> {//注册

                    getUserRegisterSettingReq(1)

                }
                R.id.tv_hangout -> {//逛逛
                    MainActivity.actionActivity(context)
                }

                R.id.btn_vcode_triggle -> {//获取验证码
                    hideSoftInputFromWindow()
                    // The phone is validated before any picture check is shown. The SMS itself is
                    // sent only after the helper's callback reports that the picture code passed.
                    if(TextUtils.isEmpty(mViewBinding.etPhone.text)){
                        showWarningTopTip(getStaticString(R.string.sign_up_no_phone))
                        return
                    }
                    if(!LoginUtils.checkPhone(activity, mViewBinding.tvRegionCode.text.toString(), mViewBinding.etPhone.text.toString())){
                        return
                    }
                    if (pictureCodeVerifyHelper == null) {
                        // 图片验证通过后发送验证码
                        pictureCodeVerifyHelper = PictureCodeVerifyHelper(context, LogonFragmentPictureCodeCallback(this@LogonFragment))
                    }
                    pictureCodeVerifyHelper?.verify(LoginUtils.getRegionCode(mCurrentRegion?.code), mViewBinding.etPhone.text.toString())
                }
                R.id.iv_edit_phone -> {//获取验证码后，编辑手机号码
                    // Clearing startTime ends the countdown at once. updateVcodeTriggleButtonState
                    // then takes its "expired" branch, which re-enables the phone and region
                    // inputs and hides this edit icon. The pending tick stops because it finds no
                    // time left.
                    isSentVerificationCode = false
                    startTime = 0
                    updateVcodeTriggleButtonState()

                    SmileyUtils.showKeyBoard(context, mViewBinding.etPhone)
                    mViewBinding.etPhone.setSelection(mViewBinding.etPhone.text?.length ?: 0)
                }

                R.id.btn_account_logon -> {//账号密码登录

                    // Each mode switch is ignored when that mode is already active, so a repeat
                    // tap does not wipe the code field or restart the transition.
                    if (mLogonMethod != 1) {
                        showAccountPasswordLogon()
                    }
                }
                R.id.btn_verification_logon -> {//短信验证码登录

                    if (mLogonMethod != 0) {
                        showVerificationLogon()
                    }
                }
                R.id.tv_ldap -> {//域账号登录

                    if (mLogonMethod != 2) {
                        showAdLogon()
                    }
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. timeRunnable below re-posts itself through it while the countdown runs.
     */
    private val timeHandler: Handler = Handler()
    private val timeRunnable: Runnable = Runnable {
        updateVcodeTriggleButtonState()
    }

    /**
     * Attached to etPhone only while a mode is active. The show* methods remove it before calling
     * setText and add it back afterwards, so filling the field programmatically does not trigger
     * its clearing of the password and code.
     */
    private val mPhoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Any change to the account clears the password and the code, because both belong to
            // the old account. The text is saved into the cache for the current mode, so switching
            // modes restores it.
            mViewBinding.btnVcodeTriggle.isEnabled = !Utils.isNullString(s)
            if (mLogonMethod == 2) {
                editAdText = s?.toString()
            } else {
                editPhoneText = s?.toString()
            }
            mViewBinding.etPassword.setText("")
            mViewBinding.etVcode.setText("")
        }
    }


    /**
     * Registered on the phone, password and code fields so the sign-in button's state always
     * matches what is filled in for the current mode.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            refreshSignUpButtonStatus()
        }
    }

    //微信授权回调
    private val mWXShareReceiver = object : BroadcastReceiver() {
        // Receives the local broadcast that the WeChat callback activity sends. Handling is
        // delayed 100 ms and runs only while the fragment is in the foreground.
        override fun onReceive(context: Context?, intent: Intent?) {
            mViewBinding.tvWxLogon.postDelayed({
                if (null != intent && !TextUtils.isEmpty(intent.action)) {
                    @Suppress("DEPRECATION")
                    if (intent.action == EHAction.EH_LOCAL_ACTION_WX_CALLBACK && isForeground) {
                        //解析数据
                        val code = intent.getIntExtra("_wxapi_baseresp_errcode", -2)
                        if (code != -2) {
                            if (code == 0) {
                                val token = intent.getStringExtra("_wxapi_sendauth_resp_token")
                                wxAuth(token)
                            } else {
                                //授权失败
                                showWarningTopTip(getStaticString(R.string.sign_in_authorization_failed))
                            }
                        } else {
                            //取消授权
                            showWarningTopTip(getStaticString(R.string.sign_in_authorization_cancel))
                        }
                    }
                }
            }, 100)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = ActivityAccountSignInBinding.inflate(inflater,container,false)
        return mViewBinding.root
    }

    /**
     * parseArguments must run before initViews, because initViews reads mIsFromTourist.
     * initListeners registers the WeChat receiver. The settings chain runs last, once the views it
     * toggles exist, and ends in initLogonMethod.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The user is taken offline on every entry to the screen, so a stale session cannot count
        // as logged in when the logon-result checks call LogonHelper.isLoggedIn.
        LogonHelper.offLine(context);
        parseArguments();
        initViews();
        initListeners();
        getDoubleCheckSettingRequest();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Undoes the EventBus registration from onViewCreated and the receiver registration from
     * initListeners, so no callback reaches a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(mWXShareReceiver) }
    }

    /**
     * 获取主动认证设置
     */
    private fun getDoubleCheckSettingRequest() {
        val request = GetDoubleCheckSettingRequest(requireContext())
        showProgress()
        request.setRestCallback(object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                // The cast assumes the response type; a null DTO leaves doubleCheckFlag null,
                // which does not equal TRUE, so the else branch runs.
                val dto: DoubleCheckDTO? = (response as SafetyGetDoubleCheckSettingRestResponse).response
                doubleCheckFlag = dto?.status
                if(TrueOrFalseFlag.TRUE.code == doubleCheckFlag){
                    //打开主动认证，不显示验证码登录、账号密码登录和域用户登录
                    verifyCodeLogonFlag = TrueOrFalseFlag.FALSE.code
                    passwordLogonFlag = TrueOrFalseFlag.FALSE.code
                    showLdapLogonFlag = TrueOrFalseFlag.FALSE.code
                    hideProgress();
                    initLogonMethod();
                }else{
                    //未打开主动认证，继续请求其它配置
                    getUserLogonSettings()
                }
                return true;
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                return false.also { getUserLogonSettings() };
            }

            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                if(state == RestRequestBase.RestState.QUIT){
                    getUserLogonSettings()
                }
            }

        })
        executeRequest(request.call())
    }


    /**
     * 读取登录配置,是否显示账号密码登录，验证码登录，域用户登录
     */
    private fun getUserLogonSettings(){
        val command = GetUserLogonSettingsCommand()
        command.namespaceId = TaltevoApp.getBaseConfig()!!.getNamespace()
        val request = GetUserLogonSettingsRequest(TaltevoApp.getContext(), command)
        request.restCallback = object : RestCallback {
            override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
                if(response is GetUserLogonSettingsRestResponse){
                    // When the server omits the flags they fall back differently. The LDAP flag
                    // keeps its current value, while the password and SMS flags fall back to
                    // FALSE. Example: with an empty response body, both switches hide, and
                    // initLogonMethod falls through to its final branch.
                    showLdapLogonFlag = response.response?.showLdapLogonFlag ?: showLdapLogonFlag
                    passwordLogonFlag = response.response?.passwordLogonFlag ?: TrueOrFalseFlag.FALSE.code
                    verifyCodeLogonFlag = response.response?.verifycodeLogonFlag ?: TrueOrFalseFlag.FALSE.code
                    if (showLdapLogonFlag == TrueOrFalseFlag.TRUE.code) {
                        mViewBinding.tvLdap.visibility = View.VISIBLE
                        // The server notice, when present, replaces the default label of the LDAP
                        // switch.
                        val ldapLogonNotice = response.response?.ldapLogonNotice
                        if (!ldapLogonNotice.isNullOrEmpty()) {
                            mViewBinding.tvLdap.text = ldapLogonNotice
                        }
                    } else {
                        mViewBinding.tvLdap.visibility = View.GONE
                    }
                    mViewBinding.btnVerificationLogon.visibility = if (verifyCodeLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
                    mViewBinding.btnAccountLogon.visibility = if (passwordLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
                    initLogonMethod()
                }

                return true
            }

            override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
                //出现错误，默认显示看上一次的登录方式，使用默认的值即可
                initLogonMethod()
                return false
            }

            // Progress is shown here while running and hidden on done or quit. A quit also runs
            // initLogonMethod, so the form is still built from the defaults when the request is
            // abandoned.
            override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
                when (state) {
                    RestRequestBase.RestState.DONE -> {
                        hideProgress()
                    }
                    RestRequestBase.RestState.QUIT -> {
                        hideProgress()
                        initLogonMethod()
                    }
                    RestRequestBase.RestState.RUNNING -> {
                        showProgress()
                    }
                    else -> {
                    }

                }
            }

        }
        executeRequest(request.call())
    }



    /**
     * Missing arguments leave the defaults in place: not from tourist, and no router.
     */
    private fun parseArguments() {
        val arguments = arguments
        if (arguments != null) {
            mIsFromTourist = arguments.getBoolean(KEY_FROM_TOURIST)
            mLogonRouter = arguments.getString(KEY_LOGON_ROUTER)
        }
    }

    /**
     * 初始化界面
     */
    private fun initViews(){

        // Top padding equal to the status-bar height keeps the content below the status bar.
        mViewBinding.root.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0)
        mExplosionField =
            ExplosionField.attach2Window(activity)
        mViewBinding.ivClose.visibility = if (mIsFromTourist) View.VISIBLE else View.GONE
        // Both icons are tinted copies. Their bounds are set explicitly because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for a drawable
        // without bounds.
        context?.let {
            var drawable: Drawable =
                ContextCompat.getDrawable(it, R.drawable.uikit_navigator_logon_back_btn_normal)!!
            drawable = TintUtils.tintDrawable(drawable, ContextCompat.getColor(it, R.color.logon_back_icon_color))
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mViewBinding.ivClose.background = drawable

            mViewBinding.layoutImageLogo.imgLogo.setImageResource(R.drawable.ic_account_launcher)

            drawable = ContextCompat.getDrawable(it, R.drawable.logon_visitor_next_white_botton)!!
            drawable = TintUtils.tintDrawable(drawable, ContextCompat.getColor(it, R.color.logon_hangout_text_color))
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mViewBinding.tvHangout.setCompoundDrawables(null, null, drawable, null)

            // The divider next to the WeChat entry copies its visibility, so no stray separator
            // remains when WeChat login is unavailable.
            mViewBinding.tvWxLogon.visibility=if (WXApi.isShowWechatLogin(it)) View.VISIBLE else View.GONE
            mViewBinding.dividerThirdMethod.visibility = mViewBinding.tvWxLogon.visibility
        }
        mViewBinding.tvHangout.visibility = if (mIsFromTourist) View.GONE else View.VISIBLE//是否显示 逛逛
        activity?.window?.setBackgroundDrawable(null)
        mViewBinding.tvCopyright.text = Vendor.copyright()
        mViewBinding.checkBoxRememberPassword.setCompoundDrawables(LogonColorUtils.getProtocolCheckDrawable(context), null, null, null)
        mViewBinding.checkBoxRememberPassword.isChecked = UserInfoCache.isRememberPassword()

        // 2. 区号初始化
        val phoneRegion: Int = UserInfoCache.getPhoneRegion()
        // Only the numeric code is restored from the cache. regionCode stays unset, so the
        // displayed text comes from LoginUtils.getRegionCodeDisplay working with the code alone.
        mCurrentRegion = RegionCodeDTO()
        mCurrentRegion?.code = phoneRegion
        mCurrentRegion?.let {
            mViewBinding.tvRegionCode.text = LoginUtils.getRegionCodeDisplay(
                it.regionCode, it.code)
        }
        LoginUtils.configRegionPickerVisible(
            mViewBinding.layoutRegionCode, mViewBinding.ivPhone,
            TaltevoApp.getBaseConfig().isSupportForeignPhone
        );
        initProtocal()
        updateVcodeTriggleButtonState()
    }

    /**
     * Picks and shows the starting mode, then pre-fills it with the cached account and, when
     * "remember password" is on, the cached password. It can be reached from several request
     * callbacks, so it returns early if the fragment is detached or finishing.
     */
    private fun initLogonMethod(){
        if (!isAdded || isFinishing) {
            return;
        }
        // Called with from = 0. The response handler then only updates the register link's
        // visibility and redirects nowhere.
        getUserRegisterSettingReq()

        // 1. 当前登陆方式
        val logonMethod = UserInfoCache.getLogonMethod()

        // 2. 电话号码，默认记住电话号码
        val account = UserInfoCache.getAccount()

        // 3. 密码，默认不记住密码
        var passWord: String? = null
        if (!TextUtils.isEmpty(account) && UserInfoCache.isRememberPassword()) {
            passWord = UserInfoCache.getPassword()
        }

        when {
            TrueOrFalseFlag.TRUE == TrueOrFalseFlag.fromCode(this.doubleCheckFlag) -> {
                if (logonMethod != 2) {
                    editPhoneText = account
                    editPhonePassword = passWord
                }
                showVerificationAndPasswordLogon()
            }
            logonMethod == 0 && verifyCodeLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                editPhoneText = account
                editPhonePassword = passWord
                showVerificationLogon()
            }
            logonMethod == 1 && passwordLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                editPhoneText = account
                editPhonePassword = passWord
                showAccountPasswordLogon()
            }
            logonMethod == 2 && showLdapLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                editAdText = account
                editAdPassword = passWord
                showAdLogon()
            }
            verifyCodeLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                // A saved account from domain logon is a username, not a phone, so it is not
                // copied into the phone-mode cache.
                if (logonMethod != 2) {
                    editPhoneText = account
                    editPhonePassword = passWord
                }
                showVerificationLogon()
            }
            passwordLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                if (logonMethod != 2) {
                    editPhoneText = account
                    editPhonePassword = passWord
                }
                showAccountPasswordLogon()
            }
            showLdapLogonFlag == TrueOrFalseFlag.TRUE.code -> {
                if (logonMethod == 2) {
                    editAdText = account
                    editAdPassword = passWord
                }
                showAdLogon()
            }
            else -> {
                if (logonMethod != 2) {
                    editPhoneText = account
                    editPhonePassword = passWord
                }
                showVerificationLogon()
            }
        }
        if (!TextUtils.isEmpty(account)) {
            mViewBinding.etPhone.clearFocus() //直接调用setTextand方法,未清空焦点,移除监听的方法无效,需要清空焦点
        }
    }


    /**
     * 密码登录+验证码登录
     *
     */
    private fun showVerificationAndPasswordLogon() {
        mLogonMethod = 3
        mViewBinding.etPhone.removeTextChangedListener(mPhoneTextWatcher)
        mViewBinding.btnVerificationLogon.visibility = View.GONE
        mViewBinding.btnAccountLogon.visibility = View.GONE
        mViewBinding.tvLdap.visibility = View.GONE
        mViewBinding.tvVerificationLogonTip.visibility = View.GONE
        mViewBinding.layoutPasswordLogonInput.visibility = View.VISIBLE
        mViewBinding.layoutPasswordLogonButton.visibility = View.VISIBLE
        mViewBinding.layoutVerificationLogonInput.visibility = View.VISIBLE

        // Any countdown in progress is reset. The code button returns to "get" even if a code was
        // sent in another mode.
        isSentVerificationCode = false
        startTime = 0
        mViewBinding.etVcode.setText("")
        mViewBinding.btnVcodeTriggle.setText(R.string.vcode_get)
        mViewBinding.ivPhone.setImageResource(R.drawable.logon_cellphone_number_icon)
        mViewBinding.etPhone.setText(editPhoneText)
        mViewBinding.etPhone.setHint(getString(R.string.sign_in_phone_hint))
        mViewBinding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
        mViewBinding.etPassword.setText(editPhonePassword)
        refreshSignUpButtonStatus() //按钮状态改变
        changLogonMethodAnim()
        mViewBinding.etPhone.addTextChangedListener(mPhoneTextWatcher)
    }

    /**
     * 短信验证码登录
     */
    private fun showVerificationLogon() {
        mLogonMethod = 0
        mViewBinding.etPhone.removeTextChangedListener(mPhoneTextWatcher)
        mViewBinding.btnVerificationLogon.visibility = View.GONE
        mViewBinding.btnAccountLogon.visibility = if (passwordLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.tvLdap.visibility = if (showLdapLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.tvVerificationLogonTip.visibility = View.VISIBLE
        mViewBinding.layoutPasswordLogonInput.visibility = View.GONE
        mViewBinding.layoutPasswordLogonButton.visibility = View.GONE
        mViewBinding.layoutVerificationLogonInput.visibility = View.VISIBLE

        isSentVerificationCode = false
        startTime = 0
        mViewBinding.etVcode.setText("")
        mViewBinding.btnVcodeTriggle.setText(R.string.vcode_get)
        mViewBinding.ivPhone.setImageResource(R.drawable.logon_cellphone_number_icon)
        mViewBinding.etPhone.setText(editPhoneText)
        mViewBinding.etPhone.setHint(getString(R.string.sign_in_phone_hint))
        mViewBinding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
        mViewBinding.etPassword.setText(editPhonePassword)
        refreshSignUpButtonStatus() //按钮状态改变
        changLogonMethodAnim()
        mViewBinding.etPhone.addTextChangedListener(mPhoneTextWatcher)
    }

    /**
     * 账号密码登录
     */
    private fun showAccountPasswordLogon() {
        mLogonMethod = 1
        mViewBinding.etPhone.removeTextChangedListener(mPhoneTextWatcher)
        mViewBinding.btnVerificationLogon.visibility = if (verifyCodeLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.btnAccountLogon.visibility = View.GONE
        mViewBinding.tvLdap.visibility = if (showLdapLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.tvVerificationLogonTip.visibility = View.GONE
        mViewBinding.layoutPasswordLogonInput.visibility = View.VISIBLE
        mViewBinding.layoutPasswordLogonButton.visibility = View.VISIBLE
        mViewBinding.layoutVerificationLogonInput.visibility = View.GONE

        mViewBinding.ivPhone.setImageResource(R.drawable.logon_cellphone_number_icon)
        mViewBinding.etPhone.setText(editPhoneText)
        mViewBinding.etPhone.setHint(getString(R.string.sign_in_phone_hint))
        mViewBinding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
        mViewBinding.etPassword.setText(editPhonePassword)
        refreshSignUpButtonStatus() //按钮状态改变
        changLogonMethodAnim()

        mViewBinding.etPhone.addTextChangedListener(mPhoneTextWatcher)
    }

    /**
     * 域用户登录
     */
    private fun showAdLogon() {
        mLogonMethod = 2
        mViewBinding.etPhone.removeTextChangedListener(mPhoneTextWatcher)
        mViewBinding.btnVerificationLogon.visibility = if (verifyCodeLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.btnAccountLogon.visibility = if (passwordLogonFlag == TrueOrFalseFlag.TRUE.code) View.VISIBLE else View.GONE
        mViewBinding.tvLdap.visibility = View.GONE
        mViewBinding.tvVerificationLogonTip.visibility = View.GONE
        mViewBinding.layoutPasswordLogonInput.visibility = View.VISIBLE
        mViewBinding.layoutPasswordLogonButton.visibility = View.VISIBLE
        mViewBinding.layoutVerificationLogonInput.visibility = View.GONE

        mViewBinding.ivPhone.setImageResource(R.drawable.logon_ad_icon)
        mViewBinding.etPhone.setText(editAdText)
        mViewBinding.etPhone.setHint(getString(R.string.sign_in_username_hint))
        mViewBinding.etPhone.inputType = InputType.TYPE_CLASS_TEXT
        mViewBinding.etPassword.setText(editAdPassword)
        refreshSignUpButtonStatus() //按钮状态改变
        changLogonMethodAnim()

        mViewBinding.etPhone.addTextChangedListener(mPhoneTextWatcher)
    }

    /**
     * Called after the visibility changes but before the next layout pass, so ChangeBounds still
     * records the old bounds and animates the container's children to their new positions over 150
     * ms.
     */
    private fun changLogonMethodAnim() {
        val set = TransitionSet()
        val changeBounds = ChangeBounds()
        set.addTransition(changeBounds).setDuration(150)
        TransitionManager.beginDelayedTransition(mViewBinding.functionsContainer, set)
    }

    /**
     * 创建 [协议视图]
     */
    private fun initProtocal() {
        mViewBinding.checkBoxProtocol.setCompoundDrawables(LogonColorUtils.getProtocolCheckDrawable(context), null, null, null)
        mViewBinding.tvProtocol.text = Html.fromHtml(getString(R.string.sign_up_checkbox_contract))
        mViewBinding.tvProtocol.setMovementMethod(LinkCheckBox.CustomLinkMovementMethod.getInstance())
        mViewBinding.tvProtocol.highlightColor = resources.getColor(android.R.color.transparent)

        val text = mViewBinding.tvProtocol.text
        if (text is Spannable) {
            val urlSpans: Array<URLSpan> = text.getSpans(
                0,
                text.length,
                URLSpan::class.java
            )
            // clearSpans removes every span of the copy, styling spans included. Only the protocol
            // spans are added back, at the same start and end offsets read from the original text.
            val styledText = SpannableStringBuilder(text)
            styledText.clearSpans()
            for (urlSpan in urlSpans) {
                styledText.setSpan(
                    ProtocolUrlSpan(urlSpan.url),
                    text.getSpanStart(urlSpan),
                    text.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            mViewBinding.tvProtocol.text = styledText
        }
    }

    private fun initListeners() {
        // The two controls mirror each other's checked state, so either one can be the one the
        // user taps.
        mViewBinding.checkBoxProtocol.setOnCheckedChangeListener { buttonView, isChecked -> mViewBinding.tvProtocol.setChecked(isChecked) }
        mViewBinding.tvProtocol.setOnCheckedChangeListener { view, isChecked -> mViewBinding.checkBoxProtocol.setChecked(isChecked) }
        mViewBinding.ivClose.setOnClickListener(mMildClickListener)
        mViewBinding.layoutRegionCode.setOnClickListener(mMildClickListener)
        mViewBinding.btnSignIn.setOnClickListener(mMildClickListener)
        mViewBinding.tvPasswordForgetten.setOnClickListener(mMildClickListener)
        mViewBinding.tvRegist.setOnClickListener(mMildClickListener)
        mViewBinding.tvHangout.setOnClickListener(mMildClickListener)
        mViewBinding.tvWxLogon.setOnClickListener(mMildClickListener)
        mViewBinding.btnVcodeTriggle.setOnClickListener(mMildClickListener)
        mViewBinding.ivEditPhone.setOnClickListener(mMildClickListener)
        mViewBinding.btnAccountLogon.setOnClickListener(mMildClickListener)
        mViewBinding.btnVerificationLogon.setOnClickListener(mMildClickListener)
        mViewBinding.tvLdap.setOnClickListener(mMildClickListener)
        // The "remember password" preference is saved immediately on every toggle; initLogonMethod
        // reads it to decide whether to prefill the cached password.
        mViewBinding.checkBoxRememberPassword.setOnCheckedChangeListener { buttonView, isChecked -> UserInfoCache.saveRememberPassword(isChecked) }

        mViewBinding.etPhone.addTextChangedListener(mTextWatcher)
        // Registered before mTextWatcher, so the per-mode password cache is updated before the
        // button state is refreshed.
        mViewBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (mLogonMethod == 2) {
                    editAdPassword = s?.toString()
                } else {
                    editPhonePassword = s?.toString()
                }
            }
        })
        mViewBinding.etPassword.addTextChangedListener(mTextWatcher)
        mViewBinding.etVcode.addTextChangedListener(mTextWatcher)
        mViewBinding.layoutImageLogo.imgLogo.setOnClickListener { view ->
            toDevOptions(view)
        }
        mViewBinding.tvCopyright.setOnClickListener { view ->
            toDevOptions(view)
        }

        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(mWXShareReceiver, IntentFilter(EHAction.EH_LOCAL_ACTION_WX_CALLBACK)) }
    }


    /**
     * Only the region picker's result is handled here. Its JSON extra replaces mCurrentRegion, and
     * the label shows the returned regionCode. Any other request code goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_REGION -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    mCurrentRegion = GsonHelper.fromJson(data.getStringExtra("region_json"), RegionCodeDTO::class.java)
                    mViewBinding.tvRegionCode.text = mCurrentRegion?.regionCode
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The counter must go above 5, so the sixth tap explodes the tapped view and opens
     * DeveloperOptionsActivity when the animation ends. Taps one to five do nothing visible.
     */
    private fun toDevOptions(v: View?) {
        mDevOptionsTapCount++
        if (mDevOptionsTapCount > 5) {
            mDevOptionsTapCount = 0
            mExplosionField.explode(v) {
                DeveloperOptionsActivity.action(context)
            }
        }
    }

    /**
     * State 1 is set when the fields that the current mode's check() requires are filled,
     * otherwise 0. In debuggable builds, modes 1 and 2 always get state 1.
     */
    private fun refreshSignUpButtonStatus() {

        when (mLogonMethod) {
            0 -> {
                if (!Utils.isNullString(mViewBinding.etPhone.text.toString()) && !Utils.isNullString(mViewBinding.etVcode.text.toString())) {
                    mViewBinding.btnSignIn.updateState(1)
                } else {
                    mViewBinding.btnSignIn.updateState(0)
                }
            }
            1, 2 -> {
                if (StaticUtils.isDebuggable()) {
                    mViewBinding.btnSignIn.updateState(1)
                } else {
                    if (!Utils.isNullString(mViewBinding.etPhone.text.toString()) && !Utils.isNullString(mViewBinding.etPassword.text.toString())) {
                        mViewBinding.btnSignIn.updateState(1)
                    } else {
                        mViewBinding.btnSignIn.updateState(0)
                    }
                }
            }
            3 -> {
                //三项都填才能触发登录按钮
                if (!Utils.isNullString(mViewBinding.etPhone.text.toString())
                        && !Utils.isNullString(mViewBinding.etVcode.text.toString())
                        && !Utils.isNullString(mViewBinding.etPassword.text.toString())
                ) {
                    mViewBinding.btnSignIn.updateState(1)
                } else {
                    mViewBinding.btnSignIn.updateState(0)
                }
            }
        }

    }

    /**
     * Clears any old code before the countdown begins. updateVcodeTriggleButtonState then keeps
     * itself running through the handler.
     */
    private fun startTimer() {
        mViewBinding.etVcode.setText("")
        startTime = System.currentTimeMillis()
        updateVcodeTriggleButtonState()
    }

    /**
     * Runs every 500 ms while time remains. Example: 12,300 ms after startTimer, remaining is
     * 60,000 - 12,300 = 47,700, and integer division shows "47s". The phone and region inputs stay
     * locked until the remainder reaches 0 or below.
     */
    private fun updateVcodeTriggleButtonState() {
        if (isFinishing) {
            return
        }
        val remaining = startTime + TIME_LIMIT - System.currentTimeMillis()
        if (remaining > 0) {
            mViewBinding.layoutRegionCode.isEnabled = false
            mViewBinding.etPhone.isEnabled = false
            mViewBinding.ivEditPhone.visibility = View.VISIBLE
            val text = "${remaining / 1000}s"
            mViewBinding.btnVcodeTriggle.text = text
            mViewBinding.btnVcodeTriggle.isEnabled = false
            timeHandler.postDelayed(timeRunnable, 500)
        } else {
            mViewBinding.layoutRegionCode.isEnabled = true
            mViewBinding.etPhone.isEnabled = true
            mViewBinding.ivEditPhone.visibility = View.GONE
            mViewBinding.btnVcodeTriggle.isEnabled = true
            if (isSentVerificationCode) {
                mViewBinding.btnVcodeTriggle.setText(R.string.vcode_retry)
            } else {
                mViewBinding.btnVcodeTriggle.setText(R.string.vcode_get)
            }
        }
    }

    /**
     * The field checks run in order, and each failure shows one tip and stops. The account comes
     * first, then the phone format (skipped for domain logon), then the code or password the mode
     * needs. In mode 3, the password is reported before the code.
     */
    private fun check(): Boolean {
        this.fillinPassword()

        when {
            TextUtils.isEmpty(mViewBinding.etPhone.text) -> {
                //当前是域账号登录，提示内容微调
                if (mLogonMethod != 2) {
                    showWarningTopTip(getStaticString(R.string.sign_up_no_phone))
                } else {
                    showWarningTopTip(getStaticString(R.string.sign_up_no_username))
                }
                return false
            }
            mLogonMethod != 2 && !LoginUtils.checkPhone(activity, mViewBinding.tvRegionCode.text.toString(), mViewBinding.etPhone.text.toString()) -> {
                return false
            }
        }

        when (mLogonMethod) {
            0 -> {
                if (TextUtils.isEmpty(mViewBinding.etVcode.text)) {
                    showWarningTopTip(getStaticString(R.string.sign_up_no_vcode))
                    return false
                }
            }
            1, 2 -> {
                if (TextUtils.isEmpty(mViewBinding.etPassword.text)) {
                    showWarningTopTip(getStaticString(R.string.sign_in_no_password))
                    return false
                }
            }
            3 -> {
                if (TextUtils.isEmpty(mViewBinding.etPassword.text)) {
                    showWarningTopTip(getStaticString(R.string.sign_in_no_password))
                    return false
                } else if (TextUtils.isEmpty(mViewBinding.etVcode.text)) {
                    showWarningTopTip(getStaticString(R.string.sign_up_no_vcode))
                    return false
                }
            }
        }
        return true

    }

    /**
     * Acts only in debuggable builds. When an account is entered but the password is empty, it
     * writes a fixed password, so the password checks that follow in check() pass.
     */
    private fun fillinPassword() {
        if (!StaticUtils.isDebuggable()) return
        if (!Utils.isNullString(mViewBinding.etPhone.text.toString())) {
            if (Utils.isNullString(mViewBinding.etPassword.text.toString())) {
                mViewBinding.etPassword.setText("123456")
            }
        }
    }


    /**
     * 去注册
     */
    open fun redirectToSignUp(response: GetUserRegisterSettingResponse) {
        SignUpActivity.actionActivity(
            context,
            response.getPasswordRegex(),
            response.getPasswordNoticeMsg(),
            mLogonRouter
        )
    }


    /**
     * 去重置密码
     */
    open fun redirectToResetPassword(response: GetUserRegisterSettingResponse) {
        PasswordForgottenActivity.actionActivity(
            context,
            response.getPasswordRegex(),
            response.getPasswordNoticeMsg()
        )
    }

    /**
     * 发送获取验证码请求
     */
    internal fun sendCodeForLogonAppRequest() {
        val command = SendCodeForLogonCommand()
        command.namespaceId = TaltevoApp.getBaseConfig()!!.getNamespace()
        command.phone = mViewBinding.etPhone.text.toString()
        command.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        //发送验证码
        val request = SendCodeForLogonAppRequest(context, command)
        request.id = REST_SEND_CODE_FOR_LOGON_APP
        request.restCallback = this
        executeRequest(request.call())
    }

    /**
     * 验证码登录+密码登录
     */
    private fun logonByCodeAndPassWord(){
        val command = VerificationCodeForAppLogonCommand()
        command.phone = mViewBinding.etPhone.text.toString()
        command.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        command.verificationCode = mViewBinding.etVcode.text.toString()
        // The password goes into the command as a SHA-256 digest. The typed password is also
        // handed to the request as a separate argument.
        command.passWord = EncryptUtils.digestSHA256(mViewBinding.etPassword.text.toString())
        //设置渠道区分标志
        command.namespaceId = TaltevoApp.getBaseConfig()!!.getNamespace()
        command.logonSceneType = "app"
        command.deviceIdentifier = StaticUtils.getDeviceId()
        command.pusherIdentify = PushPreferences.getPushIdentify()

        val request = LogonByCodeAndPassWordRequest(
                context,
                command,
                mViewBinding.etPassword.text.toString()
        )
        request.id = REST_LOGON_BY_CODE_AND_PASSWORD
        request.restCallback = this //需要设置监听器
        executeRequest(request.call()?.setIgnoreHistory(true))
    }

    /**
     * 发送获取验证码请求（request）
     *
     */
    open fun sendCodeForLogonRequest() {
        val command = SendCodeForLogonCommand()
        command.namespaceId = TaltevoApp.getBaseConfig().namespace
        command.phone = mViewBinding.etPhone.text.toString()
        command.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)

        // 发送验证码
        val request = SendCodeForLogonNewRequest(context, command)
        request.id = REST_SEND_CODE_FOR_LOGON
        request.restCallback = this
        executeRequest(request.call())
    }

    /**
     * The SMS-mode logon: the phone, region and code, plus device and push identifiers. The result
     * is handled under REST_VERIFICATION_CODE_FOR_APP_LOGON.
     */
    open fun verificationCodeForAppLogonRequest() {
        val command = VerificationCodeForAppLogonCommand()
        command.deviceIdentifier = StaticUtils.getDeviceId()
        command.logonSceneType = "app"
        command.namespaceId = TaltevoApp.getBaseConfig().namespace
        command.phone = mViewBinding.etPhone.text.toString()
        command.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        command.verificationCode = mViewBinding.etVcode.text.toString()
        command.pusherIdentify = PushPreferences.getPushIdentify()

        val request = VerificationCodeForAppLogonRequest(context, command)
        request.id = REST_VERIFICATION_CODE_FOR_APP_LOGON
        request.restCallback = this//需要设置监听器
        executeRequest(request.call())
    }

    /**
     * 登录请求
     */
    open fun logon(verificationCode: String? = null) {

        val command = LogonCommand()
        command.userIdentifier = mViewBinding.etPhone.text.toString()
        //域账号登录，密码不需要加密
        if (mLogonMethod != 2) {
            // Phone-password logon sends a SHA-256 digest. Domain logon sends the password as
            // typed and marks the command with the LDAP flag.
            command.password = EncryptUtils.digestSHA256(mViewBinding.etPassword.text.toString())
        } else {
            command.password = mViewBinding.etPassword.text.toString()
            command.ldapLogonFlag = TrueOrFalseFlag.TRUE.code
        }
        command.deviceIdentifier = StaticUtils.getDeviceId()
        //设置渠道区分标志
        command.namespaceId = TaltevoApp.getBaseConfig().namespace
        command.regionCode = LoginUtils.getRegionCode(mCurrentRegion?.code)
        //验证登录的情况下，需要加验证码参数
        command.verificationCode = verificationCode

        val request = LogonRequest(context, command, mViewBinding.etPassword.text.toString())
        request.setRestCallback(this)
        request.id = REST_LOGON
        executeRequest(request.call()?.setIgnoreHistory(true))
    }

    /**
     * 微信登录
     */
    private fun logonByWX() {
        val api = WXApi.getInstance(context)
        val wxReq = SendAuth.Req()
        //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
        wxReq.scope = "snsapi_userinfo"
        //第三方程序本身用来标识其请求的唯一性，最后跳转回第三方程序时，由微信终端回传
        wxReq.state = "wechat_sdk_demo"
        api?.sendReq(wxReq)
    }

    /**
     * Exchanges the WeChat authorization token for a session. The response tells whether the
     * WeChat account is bound to a phone, which decides between finishing logon and
     * BindPhoneActivity.
     */
    private fun wxAuth(code: String?) {
        val command = WxAuthCallBackCommand()
        command.code = code
        command.namespaceId = TaltevoApp.getBaseConfig().namespace
        command.appId = StaticUtils.getAppIdWechat()
        command.deviceIdentifier = StaticUtils.getDeviceId()
        command.pusherIdentify = PushPreferences.getPushIdentify()

        val request = WxAuthCallbackByAppRequest(context, command)
        request.restCallback = this
        request.id = REST_WX_AUTH
        executeRequest(request.call())
    }

    /**
     * The from value rides on the request and is read back in onRestComplete: 0 only updates the
     * register link, 1 opens sign-up, and 2 opens reset password.
     */
    open fun getUserRegisterSettingReq(from: Int = 0) {
        val command = GetUserRegisterSettingCommand()
        command.namespaceId = TaltevoApp.getBaseConfig().namespace
        val request = GetUserRegisterSettingRequest(context, command, from)
        request.setRestCallback(this)
        request.id = REST_GET_USER_REGISTER_SETTING
        executeRequest(request.call())
    }


    // 获取协议的url
    private fun getAgreements(protocol: String) {
        // 发请求 ,  获取当前协议的地址
        val command = ServiceAgreementCommand()
        command.namespaceId = TaltevoApp.getBaseConfig().getLocalNamespace()
        val request = GetAgreementProtocolRequest(
            context, command, protocol
        )
        request.id = REST_APP_AGREEMENT
        request.restCallback = this
        executeRequest(request.call())
    }

    /**
     * Not cancelable by tapping outside. Choosing reset reuses the register-setting request with
     * from = 2, so the reset screen gets the current password rules.
     */
    private fun showRenewPasswordDialog(){
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.password_safety_dialog_title))
            .setMessage(getString(R.string.password_expired_dialog_message))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.password_reset_now) {_,_ ->
                getUserRegisterSettingReq(2)}
            .setCancelable(false)
            .show()
    }

    /**
     * Every branch returns true. The three password and code logon ids share one success path;
     * REST_WX_AUTH repeats it only when the WeChat account is already bound.
     */
    override fun onRestComplete(request: RestRequestBase?, response: RestResponseBase?): Boolean {
        when(request?.id){
            REST_LOGON ,REST_VERIFICATION_CODE_FOR_APP_LOGON,REST_LOGON_BY_CODE_AND_PASSWORD -> {

                // The logon request reporting complete is not taken as success on its own: the
                // session must actually be logged in. Otherwise a failure tip is shown and a
                // failed AdminLogonVerifiedEvent is posted.
                if(!LogonHelper.isLoggedIn()){
                    showWarningTopTip(getStaticString(R.string.sign_in_failed))
                    EventBus.getDefault().post(AdminLogonVerifiedEvent(false,getStaticString(R.string.sign_in_failed)))
                    return true
                }
                EventBus.getDefault().post(AdminLogonVerifiedEvent(true))
                mViewBinding.btnSignIn.updateState(1)
                EventBus.getDefault().post(
                    LogonEvent(3)
                )
                if(activity != null){
                    // From tourist mode the whole task is cleared and the launch activity
                    // restarted, with the router passed along. Otherwise MainActivity is opened
                    // and this activity is finished.
                    if(mIsFromTourist){//need to relaunch when launcher open
                        val launchIntent = activity!!.packageManager
                            .getLaunchIntentForPackage(activity!!.packageName)
                        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        launchIntent?.putExtra(KEY_LOGON_ROUTER, mLogonRouter)
                        startActivity(launchIntent)
                    }else{
                        MainActivity.actionByLogon(context, mLogonRouter)
                        activity?.finish()
                    }
                }
            }
            REST_WX_AUTH -> {
                ToastManager.show(context, R.string.wx_auth_suc)
                AppMMKV.mMMKV.encode("initial_failed", true)
                val bindPhoneResponse:CheckWxAuthIsBindPhoneResponse = (response as CheckWxAuthIsBindPhoneRestResponse).response
                if(WxAuthBindPhoneType.BIND == WxAuthBindPhoneType.fromCode(bindPhoneResponse.getBindType())){
                    if(!LogonHelper.isLoggedIn()){
                        showWarningTopTip(getStaticString(R.string.sign_in_failed))
                        return true
                    }

                    EventBus.getDefault().post(
                        LogonEvent(3)
                    )
                    if(activity != null){
                        if(mIsFromTourist){//need to relaunch when launcher open
                            val launchIntent = activity!!.packageManager
                                .getLaunchIntentForPackage(activity!!.packageName)
                            launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            launchIntent?.putExtra(KEY_LOGON_ROUTER, mLogonRouter)
                            startActivity(launchIntent)
                        }else{
                            MainActivity.actionByLogon(context, mLogonRouter)
                            activity?.finish()
                        }
                    }
                }else{
                    // An unbound WeChat account goes to phone binding with the server's uid; this
                    // screen stays open.
                    BindPhoneActivity.actionActivity(context,bindPhoneResponse.getUid(), mIsFromTourist)
                }
            }
            REST_GET_USER_REGISTER_SETTING ->{

                val getUserRegisterSettingRestResponse = response as GetUserRegisterSettingRestResponse
                val response = getUserRegisterSettingRestResponse.response
                // The register link is hidden only when the server explicitly forbids
                // registration; a missing response leaves it visible.
                mViewBinding.tvRegist.visibility = if (TrueOrFalseFlag.fromCode(response?.registNotAllowedFlag) == TrueOrFalseFlag.TRUE) View.GONE else View.VISIBLE

                response?.let {
                    val getUserRegisterSettingRequest = request as GetUserRegisterSettingRequest
                    //得到的是0表示是登录页面的
                    when (getUserRegisterSettingRequest.from) {
                        1 -> {
                            redirectToSignUp(it)
                        }
                        2 -> {
                            redirectToResetPassword(it)
                        }
                    }
                }
            }
            REST_APP_AGREEMENT -> {
                val realRequest = request as GetAgreementProtocolRequest
                // 缓存数据, 便于直接读取
                this.mProtocolUrlResponse = realRequest.protocolUrlResponse
                //跳转协议
                val url = realRequest.url
                UrlHandler.redirect(context, url)
            }

            // Success of either send-code request marks a code as sent and starts the 60-second
            // lock, then tells the user which number, with region code, received it.
            REST_SEND_CODE_FOR_LOGON , REST_SEND_CODE_FOR_LOGON_APP -> {

                // 发送验证码成功之后
                isSentVerificationCode = true
                // 启动倒计时
                startTimer()
                ToastManager.showToastLong(
                    context,
                    getString(R.string.vcode_has_send_to, LoginUtils.getPhoneWithRegionCode(
                        mCurrentRegion?.regionCode,
                        mCurrentRegion?.code, mViewBinding.etPhone.text.toString(),TaltevoApp.getBaseConfig().isSupportForeignPhone()))
                )
            }
            else -> {}
        }

        return true;
    }

    /**
     * Only these four ids are marked handled (true); any other id returns false.
     */
    override fun onRestError(request: RestRequestBase?, errCode: Int, errDesc: String?): Boolean {
        when(request?.id){
            REST_LOGON -> {
                // Two server codes get special handling. 500010 opens the password-renewal dialog;
                // 600013 opens AdminLogonVerificationActivity for this phone and leaves the
                // session untouched. Every REST_LOGON error, these included, posts a failed
                // AdminLogonVerifiedEvent.
                if(errCode == 500010){//UserErrorCode.USER_PASSWORD_EXPIRED
                    showRenewPasswordDialog()
                    LogonHelper.offLine(context);
                    mViewBinding.btnSignIn.updateState(1);
                }else if(errCode == 600013){
                    // 需要进入管理员登录验证
                    context?.let {
                        AdminLogonVerificationActivity.actionActivity(it,LoginUtils.getRegionCode(mCurrentRegion?.code), mViewBinding.etPhone.text.toString())
                    }
                }else{
                    LogonHelper.offLine(context);
                    mViewBinding.btnSignIn.updateState(1);
                    showWarningTopTip(errDesc)
                }
                EventBus.getDefault().post(AdminLogonVerifiedEvent(false,errDesc))
                return true;
            }
            // Unlike REST_LOGON, these always take the session offline and post no
            // admin-verification event.
            REST_VERIFICATION_CODE_FOR_APP_LOGON,REST_LOGON_BY_CODE_AND_PASSWORD -> {
                if(errCode == 500010){//UserErrorCode.USER_PASSWORD_EXPIRED
                    showRenewPasswordDialog()
                }else{
                    showWarningTopTip(errDesc)
                }
                LogonHelper.offLine(context);
                mViewBinding.btnSignIn.updateState(1);
                return true;
            }
            REST_WX_AUTH ->{
                if(errCode == 500010){//UserErrorCode.USER_PASSWORD_EXPIRED
                    showRenewPasswordDialog()
                }else{
                    showWarningTopTip(errDesc)
                }
                LogonHelper.offLine(context);
                return true;
            }
            else -> {
                return false;
            }

        }
    }

    /**
     * Logon requests drive the sign-in button: state 2 while running, back to 1 when idle, done or
     * quit. Other ids show and hide the progress indicator.
     */
    override fun onRestStateChanged(request: RestRequestBase?, state: RestRequestBase.RestState?) {
        when(request?.id){
            REST_LOGON,REST_VERIFICATION_CODE_FOR_APP_LOGON,REST_LOGON_BY_CODE_AND_PASSWORD -> {

                when (state) {
                    RestRequestBase.RestState.RUNNING ->{
                        mViewBinding.btnSignIn.updateState(2);
                    }
                    RestRequestBase.RestState.IDEL,RestRequestBase.RestState.DONE,RestRequestBase.RestState.QUIT -> {
                        mViewBinding.btnSignIn.updateState(1)
                    }
                    // A null state leaves the button unchanged; the when has to cover null because
                    // state is a nullable enum.
                    null -> {}
                }
            }

            REST_WX_AUTH ->{
                if (state == RestRequestBase.RestState.RUNNING) {
                    showProgress(getString(R.string.get_wx_auth))
                } else {
                    hideProgress()
                }
            }

            REST_GET_USER_REGISTER_SETTING ,REST_APP_AGREEMENT->{
                if (state == RestRequestBase.RestState.RUNNING) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }
            REST_SEND_CODE_FOR_LOGON,REST_SEND_CODE_FOR_LOGON_APP ->{
                if (state == RestRequestBase.RestState.RUNNING) {
                    showProgress();
                } else {
                    hideProgress();
                }
            }

        }




    }

    /**
     * 协议点击跳转处理, 有缓存数据时直接读取, 否则请求数据
     */
    private fun onProtocolClicked(protocol: String) {
        // 本地缓存协议列表，不是第一次进入，直接读取缓存数据
        if (mProtocolUrlResponse != null) {
            val url =
                GetAgreementProtocolRequest.getProtocolUrl(mProtocolUrlResponse, protocol)
            UrlHandler.redirect(context, url)
        } else {
            getAgreements(protocol)
        }
    }


    /**
     * Receives the code entered in the admin verification flow and resends logon with it, under
     * whichever mode is current. The result is reported back as an AdminLogonVerifiedEvent from
     * the logon callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adminLogonVerificationCodeEvent(event: AdminLogonVerificationCodeEvent) {
        if(isFinishing){
            return
        }
        logon(event.code)
    }

    /**
     * Holds the value taken from the original link. A tap passes it to onProtocolClicked as the
     * protocol key, instead of letting the system open it as a URL.
     */
    private inner class ProtocolUrlSpan internal constructor(private val protocol: String) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // 点击协议
            onProtocolClicked(protocol)
        }

        /**
         * The link color applies only while the fragment has a context; the underline is always
         * drawn.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            context?.let {
                ds.color = ContextCompat.getColor(it, R.color.logon_protocol_link_text_color)
            }
            ds.isUnderlineText = true
        }
    }

    companion object {
        const val KEY_FROM_TOURIST = "key_from_tourist"
        const val KEY_LOGON_ROUTER = "key_logon_router"
        private const val REQUEST_CODE_REGION = 101
        /**
         * Request ids that the three callbacks dispatch on. They must stay distinct, since ids
         * sharing a value would reach the same branch.
         */
        const val REST_LOGON = 1
        const val REST_WX_AUTH = 2
        const val REST_GET_USER_REGISTER_SETTING = 3
        const val REST_APP_AGREEMENT = 4
        const val REST_SEND_CODE_FOR_LOGON = 5
        const val REST_VERIFICATION_CODE_FOR_APP_LOGON=6
        const val REST_SEND_CODE_FOR_LOGON_APP=7
        const val REST_LOGON_BY_CODE_AND_PASSWORD=8
        /**
         * 60 × 1000 = 60,000 ms, the lock length after a code is sent.
         */
        private const val TIME_LIMIT: Long = 60 * 1000

        @JvmStatic
        fun newInstance(
            fromTourist: Boolean,
            logonRouter: String?
        ): LogonFragment {
            val args = Bundle()
            args.putBoolean(KEY_FROM_TOURIST, fromTourist)
            args.putString(KEY_LOGON_ROUTER, logonRouter)
            val fragment = LogonFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
