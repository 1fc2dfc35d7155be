/*
 * Profile form for the current user. Name, height and weight are checked by annotated rules, the
 * birthday comes from a date picker and the gender from a radio group. A valid submit posts the
 * fields with a Base64 credential to the "upuser" service and hands the updated current user to
 * PersonalInfoCallback. Skip or back instead writes fixed default profile values locally, caches
 * the user, remembers its name as the last login, closes LoginActivity instances and opens
 * MainActivity. Both paths do nothing without a current user.
 */
package com.belsavex.hdfecg.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.crypto.Md5Util;
import com.belsavex.util.DateUtil;
import com.belsavex.util.Preferences;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.AppManager;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.NumberRule.NumberType;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Calendar;

public class PersonalInfo extends BaseActivity implements
		OnCheckedChangeListener {

	@ViewInject(R.id.personal_tv_birthday)
	TextView birthdayView;

	@ViewInject(R.id.personal_radio_group_gender)
	private RadioGroup genderGroup;

	/**
	 * Name is required, 1 to 20 characters, made only of Chinese characters, Latin letters,
	 * digits, underscore or hyphen; the order values check presence, then length, then pattern.
	 */
	@ViewInject(R.id.personal_et_name)
	@Regex(pattern="[\u4e00-\u9fa5A-Za-z0-9_-]{1,20}",message="姓名含有非法字符",order=2)
	@Required(message="请输入姓名", order = 0)
	@TextRule(message="姓名最长20个字符", maxLength = 20, minLength=1,order = 1) 
	private EditText nameField;
	
	/**
	 * Height must parse as a float strictly between 10 and 300, per the gt and lt bounds.
	 */
	@ViewInject(R.id.personal_et_height)
	@NumberRule(message="身高范围：10--300", type = NumberType.FLOAT, order = 1, lt = 300f,gt = 10f)
	private EditText heightField;
	
	/**
	 * Weight must parse as a float strictly between 5 and 300.
	 */
	@ViewInject(R.id.personal_et_weight)
	@NumberRule(message="体重范围：5--300", type = NumberType.FLOAT, order = 2, lt = 300f,gt = 5f)
	private EditText weightField;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_personal_info);
	}

	@Override
	@OnRadioGroupCheckedChange(R.id.personal_radio_group_gender)
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 出生日期选择
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);

	@Override
	@OnClick({ R.id.personal_btn_skip, R.id.personal_btn_submit,R.id.personal_tv_birthday})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_btn_skip:
			//更新用户的默认个人信息
			if(EcgApplication.getCurrentUser()!=null){
				saveDefaultUser();
				AppManager.getInstance().finishActivitiesByClass(LoginActivity.class);
				AppManager.startActivity(PersonalInfo.this, MainActivity.class,
						null, true);
			}
			break;
		case R.id.personal_btn_submit:
			validator.validate();
			break;
		case R.id.personal_tv_birthday:
			showDatePicker();
			break;
		}
	}
	
	/**
	 * Unconditionally overwrites the profile with height 175, weight 80, birthday 1970-01-01,
	 * gender 0 and the user name as nickname, then stamps lastUpdate. It logs only when the
	 * database update reports a positive count. The same object is cached as "CurrentUser", and
	 * its name is stored under "Last_Logined_User" for LoginActivity to pre-fill.
	 */
	private void saveDefaultUser(){
		UserDao dao = new UserDao();
		User user = EcgApplication.getCurrentUser();
		
		user.setHeight(175.0f);
		user.setWeight(80.0f);
		user.setBirthday("1970-01-01");
		user.setGender(0);
		user.setNickName(EcgApplication.getCurrentUser().getUName());
		user.setLastUpdate(DateUtil.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
		
		if(dao.updateUser(user)>0){
			LogUtils.w("默认个人信息设置成功");
		}
		EcgApplication.putCacheValue("CurrentUser", user);
		Preferences.put(PersonalInfo.this, "Last_Logined_User", EcgApplication.getCurrentUser().getUName());
	}
	
	/**
	 * 日历控件选择日期
	 */
	private void showDatePicker(){
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so the picker opens at 1 January 1970; the maximum date
		// is now, so future birthdays cannot be picked.
		DatePickerDialog dialog = new DatePickerDialog(PersonalInfo.this,
				dateListener, 1970, 0, 1);
		dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Routes birthday taps to onClick, which opens the picker.
		birthdayView.setOnClickListener(this);
	}

	@Override
	public void onValidationSucceeded() {
		submitProfile();
	}
	/**
	 * 提交个人信息
	 */
	private void submitProfile(){
		String nameUser = nameField.getText().toString().trim();
		String birthDate = birthdayView.getText().toString().trim();
		String height = heightField.getText().toString().trim();
		// Weight is posted untrimmed; Float.parseFloat below ignores surrounding whitespace when
		// parsing it.
		String weight = weightField.getText().toString();
		String sex = "0";
		// Any state other than the male button checked, including no selection, sends "1".
		if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male){
			sex = "0";
		}else{
			sex = "1";
		}

		if(EcgApplication.getCurrentUser() ==null){
			LogUtils.w("EcgApplication.getCurrentUser()==null");
		}else {
			// The credential uses the same format as MainActivity's uploads: user id, "##", hex
			// MD5 of the stored password, then Base64.
			String uc = String.valueOf(EcgApplication.getCurrentUser().getUserId()) + "##" + HexUtil.bytesToHex(Md5Util.digestString(EcgApplication.getCurrentUser().getUPwd()));
			uc = Base64.encodeToString(uc.getBytes(), Base64.DEFAULT);
			RequestParams params = new RequestParams();

			params.addBodyParameter("uc", uc);
			params.addBodyParameter("name", nameUser);
			params.addBodyParameter("birthday", birthDate);
			params.addBodyParameter("height", height);
			params.addBodyParameter("weight", weight);
			params.addBodyParameter("sex", sex);

			// The cached current user is changed in place before the request is sent. The parse
			// calls depend on validation having accepted height and weight, e.g. "172.5" becomes
			// 172.5f.
			User user = EcgApplication.getCurrentUser();
			user.setNickName(nameUser);
			user.setBirthday(birthDate);
			user.setHeight(Float.parseFloat(height));
			user.setGender(Integer.parseInt(sex));
			user.setWeight(Float.parseFloat(weight));
			user.setLastUpdate(DateUtil.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));

			httpUtils.send(HttpMethod.POST, EcgApplication.serviceUrl("upuser"),
					params, new PersonalInfoCallback(this, user));
		}		
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// Only the three validated fields are handled; failures on other views are ignored.
		switch (failedView.getId()) {
		case R.id.personal_et_name:
			nameField.requestFocus();
			nameField.setError(failedRule.getFailureMessage());
			break;
		case R.id.personal_et_height:
			heightField.requestFocus();
			heightField.setError(failedRule.getFailureMessage());
			break;	
		case R.id.personal_et_weight:
			weightField.requestFocus();
			weightField.setError(failedRule.getFailureMessage());
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// The default Activity back handling finishes this screen first; with a current user, the
		// same default save and navigation as skip then follow.
		super.onBackPressed();
		if(EcgApplication.getCurrentUser()!=null){
			saveDefaultUser();
			AppManager.getInstance().finishActivitiesByClass(LoginActivity.class);
			AppManager.startActivity(PersonalInfo.this, MainActivity.class,
					null, true);
		}
	}
}
