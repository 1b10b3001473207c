package com.melrelio.yi.yimama.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * @ClassName: Verification
 * @Description:校验信息
 * 
 */
public class Verification {
	private Activity activity;
	public Verification(Activity activity){
		this.activity = activity;
	}

	/**
	 * @return
	 * @Title: isLoginUsername
	 * @Description: 字符串校验
	 */
	public static boolean isLoginUsername(String username) {
		// Returns true when the name is rejected: empty, or containing anything but ASCII letters,
		// digits, underscore or CJK ideographs. No length limit applies here.
		if (TextUtils.isEmpty(username)) {
			return true;
		} else {
			if (!username.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]*$")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return
	 * @Title: isUsername
	 * @Description: 字符串校验
	 */
	public static boolean isUsername(String username) {
		// Returns true when the name is rejected. Pure ASCII names pass at 2 to 18 characters. A
		// name with any CJK character passes only at 2 to 7 characters. For example, "ab" passes
		// and a two-ideograph name passes, but eight ideographs fail.
		if (TextUtils.isEmpty(username)) {

			return true;
		} else {
			if (username.matches("^[a-zA-Z0-9_]{2,18}$")) {

				if (username.length() < 2) {
					return true;
				}
			} else if (username.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]{1,15}$")) {
				if (username.length() < 2 || username.length() > 7) {
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return
	 * @Title: isUserpwd
	 * @Description: 字符串校验
	 */
	public static boolean isUserpwd(String userpwd) {
		// Returns true when rejected. Accepts only 6 to 16 ASCII letters, digits or underscores,
		// so spaces and symbols always fail.
		if (TextUtils.isEmpty(userpwd)) {
			return true;
		} else {
			if (userpwd.length() < 6) {
				return true;
			} else if (!userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * @Title: isNewUserpwd
	 * @Description: 新密码校验
	 * @param userpwd
	 * @return boolean
	 */
	public static boolean isNewUserpwd(String userpwd) {
		// Same rule as isUserpwd. Keep the two in step if either changes.
		if (TextUtils.isEmpty(userpwd)) {
			return true;
		} else {
			if (userpwd.length() < 6) {
				return true;
			} else if (!userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Same 6 to 16 character rule as isUserpwd. It does not compare against another password.
	 */
	public static boolean isRepeatpwd(String userpwd) {
		if (TextUtils.isEmpty(userpwd)) {
			return true;
		} else {
			if (userpwd.length() < 6) {
				return true;
			} else if (!userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * @return
	 * @Title: isMobile
	 * @Description: 手机号校验
	 */
	public static boolean isMobile(String mobileNo) {
		if (TextUtils.isEmpty(mobileNo)) {
			return true;
		} else {
			if (mobileNo.matches("^(1)\\d{10}$")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return
	 * @Title: isCheckCode
	 * @Description: 验证码校验
	 */
	public static boolean isCheckCode(String checkcode) {
		// Returns true unless the code is exactly four ASCII digits.
		if (TextUtils.isEmpty(checkcode)) {
			return true;
		} else {
			if (!checkcode.matches("^[0-9]{4}$")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return
	 * @Title: isRealname
	 * @Description: 真实姓名校验
	 */

	public static boolean isRealname(String realName) {
		// matches() must cover the whole string, so only 2 to 4 CJK ideographs pass. Latin letters
		// or spaces are rejected.
		if (TextUtils.isEmpty(realName)) {
			return true;
		} else {
			if (!realName
					.matches("[\u4e00-\u9fa5]{2,4}")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Title: isIdCard
	 * </p>
	 * <p>
	 * Description: 身份证校验
	 * </p>
	 * 
	 * @param idCard
	 * @return boolean 返回类型
	 */
	public static boolean isIdCard(String idCard) {
		// Accepts 15 digits, or 17 digits followed by a digit or an uppercase X. A lowercase x is
		// rejected.
		if (TextUtils.isEmpty(idCard)) {
			return true;
		} else {
			if (!idCard.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Title: isAlipay
	 * </p>
	 * <p>
	 * Description: 支付宝输入校验
	 * </p>
	 * 
	 * @param alipay
	 * @return boolean 返回类型
	 */

	public static boolean isAlipay(String alipay) {
		// Only emptiness is checked. Any non-empty text passes.
		if (TextUtils.isEmpty(alipay)) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Title: isBank
	 * </p>
	 * <p>
	 * Description: 银行卡号输入校验
	 * </p>
	 * 
	 * @param bank
	 * @return boolean 返回类型
	 */
	public static boolean isBank(String bank) {
		// Unlike the checks above, true here means accepted: all digits and at least 16 long.
		// Empty input gives false.
		if (TextUtils.isEmpty(bank)) {
			return false;
		} else {
			if (bank.matches("^[0-9]*$")) {
				if (bank.length() >= 16) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @Title: ischargeAmount
	 * @Description: 充值校验
	 * @param amount
	 * @return boolean
	 */
	public static boolean ischargeAmount(String amount) {
		// Returns true when the amount is below 100. Non-numeric text makes parseDouble throw
		// NumberFormatException, so callers must pass a number.
		if (TextUtils.isEmpty(amount)) {
			return true;
		} else {
			if (Double.parseDouble(amount) < 100) {
				return true;
			}

		}
		return false;
	}
	

	/**
	 * @Title: ischargeAmountTuan
	 * @Description: 荣誉币充值校验
	 * @param amount
	 * @return boolean
	 */
	public static boolean ischargeAmountTuan(String amount) {
		// Same as ischargeAmount, but the minimum is 10000.
		if (TextUtils.isEmpty(amount)) {
			return true;
		} else {
			if (Double.parseDouble(amount) < 10000) {
				return true;
			}

		}
		return false;
	}

}
