/*
 * Profile editor for the logged-in user. The form is filled from the local database, and a
 * birthday tap opens a date picker that writes into birthdayView. Save runs the annotation
 * validator, and on success the fields are posted to the "upuser" service. Only when the server
 * answers "true" does PersonalInfoUploadCallBack call saveInfo to store the same values locally.
 * Back and reset both go to page index 4.
 */
package com.belsavex.hdfecg.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.crypto.Md5Util;
import com.belsavex.util.ToastUtils;
import com.belsavex.util.HexUtil;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.Calendar;

public class PersonalInfoFragment extends BaseFragment implements Validator.ValidationListener {
	
	@ViewInject(value = R.id.common_title)
	private TextView titleView;
	
    /**
     * Rules run in their order values and only the first failure is reported. The name must be 1
     * to 20 characters, using ASCII letters, digits, underscores, hyphens or characters in the CJK
     * range.
     */
    @Required(order=0, message="请输入姓名")
    @TextRule(order=1, minLength=1, maxLength=20, message="姓名最长20个字符")
    @Regex(order=2, pattern="[一-龥A-Za-z0-9_-]{1,20}", message="姓名含有非法字符")
	@ViewInject(value = R.id.et_name)
	private EditText nameEdit;
    
	/**
	 * Package-private so DateSetListener can write the picked date into it; it has no validation
	 * rule.
	 */
	@ViewInject(value = R.id.tv_birthday)
    TextView birthdayView;
    
    /**
     * The bounds are exclusive, so "10" fails and "10.5" passes; the text must also parse as a
     * float.
     */
    @NumberRule(order=1, type = NumberRule.NumberType.FLOAT, gt=10, lt=300,message = "身高范围：10--300")
	@ViewInject(value = R.id.et_height)
	private EditText heightEdit;
	
    /**
     * Also exclusive: the weight must lie strictly between 5 and 300.
     */
    @NumberRule(order=2, type = NumberRule.NumberType.FLOAT, gt=5, lt=300,message = "体重范围：5--300")
	@ViewInject(value = R.id.et_weight)
	private EditText weightEdit;
	
	@ViewInject(value = R.id.radio_group_gender)
	private RadioGroup genderGroup;
	
	/**
	 * Created in inflateView, so validate() is usable only once the view exists.
	 */
	private Validator validator; 
	
	UserDao userDao=new UserDao();
	
	
	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
		validator= new Validator(this);
		validator.setValidationListener(this);
		return view;
	}
 
	
	/**
	 * A null user leaves the form as inflated. Gender 0 checks male and any other value checks
	 * female, the same encoding saveInfo writes.
	 */
	private void populateForm(User user) {
		
		if (user !=null) {
			nameEdit.setText(user.getNickName());
			// Keeps the first ten characters, the length of the yyyy-MM-dd text that
			// DateSetListener produces.
			birthdayView.setText(user.getBirthday().substring(0,10));
			heightEdit.setText(String.valueOf(user.getHeight()));
			weightEdit.setText(String.valueOf(user.getWeight()));
			if (user.getGender() == 0) {
				genderGroup.check(R.id.radio_male);
			} else {
				genderGroup.check(R.id.radio_female);
			}
		}
		
	}
	
	/**
	 * Opens on today and caps the picker at the current moment, so a future birthday cannot be
	 * chosen. Calendar's zero-based month is the form DatePickerDialog expects.
	 */
	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dpd = new DatePickerDialog(context, dateSetListener, year, month, date);
		dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
		dpd.show();
	}
	
	private  DatePickerDialog.OnDateSetListener dateSetListener=new DateSetListener(this);
	
	
	@Override
	public void onReset() {
		listener.navigateTo(this, 4, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires a current user, whose id picks the row loaded from the local database.
		populateForm(userDao.findUserById(String.valueOf(EcgApplication.getCurrentUser().getUserId())));
		titleView.setText("个人信息");
	}
	
	@Override
	@OnClick({R.id.common_previous, 2131165277, R.id.btn_save, R.id.tv_birthday})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_previous:
			listener.navigateTo(this, 4, null);
			break;
		case R.id.btn_save:
			validator.validate();
			break;
		case R.id.tv_birthday:
			showDatePicker();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Called from PersonalInfoUploadCallBack after the server accepts the upload. Builds a fresh
	 * User from the form values and the current id and writes it with updateUser; a positive row
	 * count means it was saved.
	 */
	final void  saveInfo(){
		UserDao userDao=new UserDao();
		User user=new User();
		user.setUserId(EcgApplication.getCurrentUser().getUserId());
		user.setNickName(nameEdit.getText().toString().trim());
		user.setBirthday(birthdayView.getText().toString().trim());
		user.setHeight(Float.parseFloat(heightEdit.getText().toString().trim()));
		user.setWeight(Float.parseFloat(weightEdit.getText().toString().trim()));
		if(genderGroup.getCheckedRadioButtonId()==R.id.radio_male) 
			user.setGender(0);
		else
			user.setGender(1);
		
		if(userDao.updateUser(user)>0){
			LogUtils.d("用户："+EcgApplication.getCurrentUser().getUserId()+"数据更新成功！");
			ToastUtils.show(context, "信息已保存");
		}else{
			LogUtils.d("用户："+EcgApplication.getCurrentUser().getUserId()+"数据更新失败！");
		}
	}

	
	@Override
	public void onValidationSucceeded() {
		String name=nameEdit.getText().toString().trim();
		String birthday=birthdayView.getText().toString().trim();
				
		String height=heightEdit.getText().toString().trim();
				
		String weight=weightEdit.getText().toString().trim();
						
		// Sex is sent as "0" for male and "1" otherwise, matching the local gender encoding.
		String sex=genderGroup.getCheckedRadioButtonId()==R.id.radio_male?"0":"1";
		
		String userId=String.valueOf(EcgApplication.getCurrentUser().getUserId());
		
		String password=EcgApplication.getCurrentUser().getUPwd();
		String md5Password=HexUtil.bytesToHex(Md5Util.digestString(password));
		
		// The uc credential is Base64 of the user id, "##" and the hex MD5 of the cached password;
		// for example, id 12 gives Base64 of "12##" followed by the hex digest.
		String uc=Base64.encodeToString((userId+"##"+md5Password).getBytes(),Base64.DEFAULT);
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("uc",uc);
		params.addBodyParameter("name", name);
		params.addBodyParameter("birthday", birthday);
		params.addBodyParameter("height",height);
		params.addBodyParameter("weight",weight);
		params.addBodyParameter("sex",sex);
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, EcgApplication.serviceUrl("upuser"), params, new PersonalInfoUploadCallBack(this));
	}


	/**
	 * Birthday and gender carry no rules, so only the three annotated fields can fail here;
	 * focusing the field and setting its error shows the rule's message on it.
	 */
	@Override
	public void onValidationFailed(View focus, Rule<?> failedRule) {
		switch (focus.getId()) {
		
		case R.id.et_name:
			nameEdit.requestFocus();
			nameEdit.setError(failedRule.getFailureMessage());
			break;
		case R.id.et_height:
			heightEdit.requestFocus();
			heightEdit.setError(failedRule.getFailureMessage());
			break;
		case R.id.et_weight:
			weightEdit.requestFocus();
			weightEdit.setError(failedRule.getFailureMessage());
			break;
		default:
			break;
		}
	}

}
