/*
 * Checks user-entered text against fixed formats such as mobile numbers, usernames, numeric and
 * uppercase codes and Chinese characters, and checks whole login and registration forms. The form
 * validators read EditText contents and test their rules in a fixed if-else order, so only the
 * first failed rule sets its message and usually takes focus. The error TextView is then shown on
 * failure or made invisible on success. Pattern checks compile their regex on each call and use
 * matches(), so the whole string must fit. A password generator builds text from a shuffled set of
 * digits.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatValidator {

	public static final String TAG = FormatValidator.class.getSimpleName();
	
	private static final String prefix = "WYX_";

	public static boolean isPhoneNumber(String mobiles) {
		// Accepts 11 digits starting with 13, 15 or 18. For example, 13812345678 passes and
		// 17012345678 fails.
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isMobile(String mobiles) {
		return isPhoneNumber(mobiles);
	}

	public static boolean isValidUsername(String username) {
		// Requires a leading letter followed by 5 to 17 word characters (letters, digits or
		// underscore), so the total length is 6 to 18.
		Pattern p = Pattern.compile("^[a-zA-Z]\\w{5,17}$");
		Matcher m = p.matcher(username);
		return m.matches();
	}
	
	//是否只包含中文，字母，数字，空格
	public static  boolean  isChineseLetterDigit(String str){  
	    // Every part of the pattern is optional and replaceAll applies it at each position, so any
	    // run of Chinese characters, letters, digits or whitespace is removed. Anything left over
	    // means some other character was present, for example a1 B passes and a-b fails.
	    str = str.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*\\s*","");//替换掉所有的中文、字母、数字、空格
	    if(str.length()==0 || "".equals(str)){
	        return true;
	    }else{
	        return false;
	    }

	}  
	
	// 是否是数字
	public static boolean isDigitsOnly(String str) {
		// The star allows zero digits, so an empty string counts as digits only.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	// 是否是六位数
	public static boolean isSixDigitCode(String code) {
		// Exactly six ASCII digits: 123456 passes, while 12345 and 1234567 fail.
		Pattern p = Pattern.compile("[0-9]{6}"); 
		Matcher m = p.matcher(code);
		return m.matches();
	}

	public static boolean isVerifyCode(String code) {
		return isSixDigitCode(code);
	}

	// 是否是大写字母开头的六位代码
	public static boolean isValidCode(String code) {
		// Needs an uppercase first letter, then exactly five uppercase letters, digits or
		// underscores. For example, A1_B2C passes and 1ABCDE fails.
		Pattern p = Pattern.compile("^[A-Z]{1}[A-Z_0-9]{5}$");
		Matcher m = p.matcher(code);
		return m.matches();
	}
	
	// 是否是Email
	public static boolean isEmail(String email) {
		// Only looks for an @ anywhere in the text, so a@ passes.
		return email.contains("@");
	}
	
	// 是否包含中文字
	public static boolean containsChinese(String str) {
        // The possessive star lets the pattern match empty text where there is no Chinese
        // character, so empty groups are skipped. The result is set once any non-empty run is
        // found.
        final Matcher m = Pattern.compile("([\\u4E00-\\u9FA5]*+)").matcher(str);
        boolean result = false;
        while (m.find()) {
        	if (!"".equals(m.group(1))) {
        		result = true;
        	}
        }
        return result;
	}
	
	public static boolean validateLoginInput(Context context, EditText loginCodeInput, 
			EditText pwdInput, EditText pwdConfirmInput, TextView errorMsgText) {
		String loginCode = loginCodeInput.getText().toString();
		String loginPwd = pwdInput.getText().toString();
		boolean vali = true;
		if (TextUtils.isEmpty(loginCode)) {
			loginCodeInput.requestFocus();
			errorMsgText.setText("登录帐号不能为空");
			vali = false;
		} else if (containsChinese(loginCode)) {
			loginCodeInput.requestFocus();
			errorMsgText.setText("登录帐号不能含中文");
			vali = false;
		} else if (TextUtils.isEmpty(loginPwd)) {
			pwdInput.requestFocus();
			errorMsgText.setText("登录密码不能为空");
			vali = false;
		} else if (loginPwd.length() < 6 || loginPwd.length() > 16) {
			pwdInput.requestFocus();
			errorMsgText.setText("请输入6-16位密码");
			vali = false;
		} else if (pwdConfirmInput != null && !loginPwd.equals(pwdConfirmInput.getText().toString())) {
			pwdConfirmInput.requestFocus();
			errorMsgText.setText("两次密码输入不一致");
			vali = false;
		}
		
		if (vali) {
			// INVISIBLE keeps the view's layout space, so the form does not shift when the message
			// is toggled.
			errorMsgText.setVisibility(View.INVISIBLE);
		} else {
			errorMsgText.setVisibility(View.VISIBLE);
		}
		return vali;
	}
	
	
	/**
	 * Common passwords, rejected by an exact, case-sensitive match in both password validators.
	 * Entries shorter than six characters, such as admin, are already caught by the length check,
	 * which runs before the list is consulted.
	 */
	private static final String[] weakPasswords = 
		{ "000000", "111111", "11111111", "112233", "123123", "123321", "123456", "654321",
			"666666", "888888", "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111", "123qwe",
			"qwerty", "qweasd", "admin", "password", "p@ssword", "passwd", "iloveyou", "5201314" };
		
	/**
	 * Runs the username rules first, then the username-equals-password rule, then the password
	 * rules. An empty password with a non-empty username passes the equality test and is caught by
	 * the empty check.
	 */
	public static boolean validateUsernameAndPassword(Context context, EditText usernameInput, 
			EditText passwordInput, TextView errorMsgText) {
		String username = usernameInput.getText().toString();						
		String password = passwordInput.getText().toString();
		List<String> list = Arrays.asList(weakPasswords);
		boolean vali = true;
		if (TextUtils.isEmpty(username)) {
			usernameInput.requestFocus();
			errorMsgText.setText("用户名不能为空");
			vali = false;
		} else if (username.length() < 4 || username.length() > 16) {
			usernameInput.requestFocus();
			errorMsgText.setText("请输入4-16位用户名");
			vali = false;
		} else if (username.startsWith("_")) {
			usernameInput.requestFocus();
			errorMsgText.setText("用户名不能以下划线开头");
			vali = false;
		} else if (username.endsWith("_")) {
			usernameInput.requestFocus();
			errorMsgText.setText("用户名不能以下划线结尾");
			vali = false;
		} else if (isDigitsOnly(username)) {
			usernameInput.requestFocus();
			errorMsgText.setText("用户名不能全是数字");
			vali = false;
		} else if (username.equals(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("用户名和密码不能相同");
			vali = false;
		} else if (TextUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码不能为空");
			vali = false;
		} else if (password.contains(" ")) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码中不能包含空格符");
			vali = false;
		} else if (password.length() < 6 || password.length() > 16) {
			passwordInput.requestFocus();
			errorMsgText.setText("请输入6-16位密码");
			vali = false;
		} else if (list.contains(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码过于简单，请重新尝试“字母+数字”的组合");
			vali = false;
		}
		
		if (vali) {
			errorMsgText.setVisibility(View.INVISIBLE);
		} else {
			errorMsgText.setVisibility(View.VISIBLE);
		}
		return vali;
	}
	
	/**
	 * When the prefix label reads +86, the number must also pass isPhoneNumber. With any other
	 * prefix, any all-digit string is accepted.
	 */
	public static boolean validatePhoneAndPassword(Context context, TextView mobilePrefixLable,
			EditText mobileInput, EditText passwordInput, TextView errorMsgText) {
		List<String> list = Arrays.asList(weakPasswords);
		boolean vali = true;
		String mobilePrefix = mobilePrefixLable.getText().toString();
		String mobile = mobileInput.getText().toString();						
		String password = passwordInput.getText().toString();
		
		if(StringUtils.isEmpty(mobile)){
			mobileInput.requestFocus();
			errorMsgText.setText("手机号不能为空");
			vali = false;
		} else if (!isDigitsOnly(mobile)) {
			mobileInput.requestFocus();
			errorMsgText.setText("请输入正确的手机号码");
			vali = false;
		} else if ("+86".equals(mobilePrefix) && !isPhoneNumber(mobile)) {
			mobileInput.requestFocus();
			errorMsgText.setText("请输入正确的手机号码");
			vali = false;
		} else if(StringUtils.isEmpty(password)){
			// This branch sets only the message and leaves focus where it was.
			errorMsgText.setText("密码不能为空");
			vali = false;
		} else if (mobile.equals(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("手机号和密码不能相同");
			vali = false;
		} else if (mobile.contains(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码不能是手机号的某几位");
			vali = false;
		} else if (password.endsWith("_")) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码不能以下划线结尾");
			vali = false;
		} else if (password.contains(" ")) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码中不能包含空格符");
			vali = false;
		} else if (password.length() < 6 || password.length() > 16) {
			passwordInput.requestFocus();
			errorMsgText.setText("请输入6-16位密码");
			vali = false;
		} else if (list.contains(password)) {
			passwordInput.requestFocus();
			errorMsgText.setText("密码过于简单，请重新尝试“字母+数字”的组合");
			vali = false;
		}
		
		if (vali) {
			errorMsgText.setVisibility(View.INVISIBLE);
		} else {
			errorMsgText.setVisibility(View.VISIBLE);
		}
		return vali;
	}
	
	public static String generateRandomPassword() {
		int[] seedNum = new int[10];
		for(int i=0;i<seedNum.length;i++){
			seedNum[i]=i;
		}
		// SecureRandom drives a Fisher-Yates pass over digits 0-9, and the first nine shuffled
		// digits become the number, so its digits are all distinct.
		Random rand=new SecureRandom();
		int digit;
		int swapIndex;
		int val;
		
		// 打乱0-9的顺序
		for(int j=10;j>1;j--){
			// Swaps a random index in [0, j) into slot j-1, fixing positions from the end. The
			// loop stops at j=2 because a single remaining element needs no swap.
			swapIndex=rand.nextInt(j);
			val=seedNum[swapIndex];
			seedNum[swapIndex]=seedNum[j-1];
			seedNum[j-1]=val;
		}
		
		int createNum=0;
		for(int j=0;j<9;j++){
			digit=seedNum[j];
			createNum=createNum*10+digit;
		}
		
		String pwd = "p";
		// Nine distinct digits give at most 987654321, so this branch runs and a 0 follows the p.
		// For example, 123456789 gives p0123456789. If the first shuffled digit is 0, the number
		// has eight digits and the password is ten characters long.
		if(createNum<1000000000){
			pwd = pwd+"0"+createNum;
		}else{
			pwd = pwd+""+createNum;
		}
		
		return pwd;
	}
	
}
